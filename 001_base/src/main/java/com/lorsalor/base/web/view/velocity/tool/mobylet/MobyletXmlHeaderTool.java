/*
 * Renders the XML header for templates through mobylet's XmlHeaderDesigner, either with an
 * explicit iVersion or, when the tool itself is rendered, with none.
 */
package com.lorsalor.base.web.view.velocity.tool.mobylet;

import java.util.Map;

import org.apache.velocity.tools.config.DefaultKey;
import org.apache.velocity.tools.config.SkipSetters;
import org.apache.velocity.tools.config.ValidScope;
import org.mobylet.view.designer.SingletonDesigner;
import org.mobylet.view.designer.XmlHeaderDesigner;

/**
 * XMLヘッダを出力するVelocityToolです。
 *
 * テンプレートの記述は以下の通りです。<br />
 * iVersionを指定できます。<br />
 * $xmlheader.iversion('1.9')<br />
 *
 */
@DefaultKey("xmlheader")
@SkipSetters
@ValidScope("request")
public class MobyletXmlHeaderTool {

    private XmlHeaderDesigner xmlHeaderDesigner;

    /**
     * ツールの設定を行います。
     *
     * @param config 設定
     */
    public void configure(Map<String, Object> config) {
        // configure must run before iversion or toString, because until then xmlHeaderDesigner is
        // null and both throw NullPointerException.
        this.xmlHeaderDesigner = SingletonDesigner.getDesigner(XmlHeaderDesigner.class);
    }

    /**
     * 指定したiVersionでXMLヘッダを返します。<br />
     *
     * @param version iVersion
     * @return XMLヘッダ
     */
    public String iversion(String version) {
        return this.xmlHeaderDesigner.get(version);
    }

    /**
     * iVersionを指定せずにXMLヘッダを返します。
     *
     * @return XMLヘッダ
     */
    @Override
    public String toString() {
        // Lets a template write $xmlheader alone and get the same output as iversion(null).
        return this.xmlHeaderDesigner.get(null);
    }
}
