/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.view.designer;

import org.mobylet.core.Carrier;
import org.mobylet.core.Mobylet;
import org.mobylet.core.MobyletFactory;

/**
 * XMLヘッダを作成します。
 */
public class XmlHeaderDesigner {

    /**
     * 方言の文字セットのXML宣言を返します。DOCOMOでiVersionが指定された場合はDOCTYPEも付けます。
     * @param iVersion iVersion
     * @return XMLヘッダ
     */
    public String get(final String iVersion) {
        Mobylet mobylet = MobyletFactory.getInstance();
        String header = "<?xml version=\"1.0\" encoding=\"" + mobylet.getDialect().getCharset().name() + "\"?>";
        if (mobylet.getCarrier() == Carrier.DOCOMO && iVersion != null) {
            header += "\n<!DOCTYPE html PUBLIC \"-//i-mode group (ja)//DTD XHTML i-XHTML(Locale/Ver.=ja/"
                + iVersion + ") 1.0//EN\" \"i-xhtml_4ja_10.dtd\">";
        }
        return header;
    }
}
