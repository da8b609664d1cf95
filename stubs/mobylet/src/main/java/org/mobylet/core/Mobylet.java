/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core;

import java.nio.charset.Charset;

import javax.servlet.http.HttpServletRequest;

import org.mobylet.core.device.Device;
import org.mobylet.core.device.DeviceDisplay;
import org.mobylet.core.dialect.MobyletDialect;
import org.mobylet.core.gps.Gps;
import org.mobylet.core.type.ContentType;
import org.mobylet.core.type.SmartPhoneType;

/**
 * リクエスト元の携帯端末の情報です。
 * <p>
 * 端末データベースは持たず、User-Agentとキャリアの加入者ヘッダだけから判断します。
 * </p>
 */
public class Mobylet {

    private final Carrier carrier;

    private final String subscriberId;

    /**
     * コンストラクタ。
     * @param request リクエスト
     */
    Mobylet(final HttpServletRequest request) {
        this.carrier = detectCarrier(request.getHeader("User-Agent"));
        String header = getSubscriberHeader(carrier);
        this.subscriberId = header == null ? null : request.getHeader(header);
    }

    private static Carrier detectCarrier(final String userAgent) {
        if (userAgent == null) {
            return Carrier.OTHER;
        }
        if (userAgent.startsWith("DoCoMo")) {
            return Carrier.DOCOMO;
        }
        if (userAgent.startsWith("KDDI-") || userAgent.contains("UP.Browser")) {
            return Carrier.KDDI;
        }
        if (userAgent.startsWith("SoftBank") || userAgent.startsWith("Vodafone")
                || userAgent.startsWith("J-PHONE")) {
            return Carrier.SOFTBANK;
        }
        return Carrier.OTHER;
    }

    private static String getSubscriberHeader(final Carrier carrier) {
        switch (carrier) {
        case DOCOMO:
            return "X-DCMGUID";
        case KDDI:
            return "X-UP-SUBNO";
        case SOFTBANK:
            return "X-JPHONE-UID";
        default:
            return null;
        }
    }

    public Carrier getCarrier() {
        return carrier;
    }

    public ContentType getContentType() {
        return null;
    }

    public Device getDevice() {
        // Always null in this stub, which holds no device data, whereas the Mobylet library looks
        // the terminal up in its bundled device profiles and returns its details.
        return null;
    }

    /**
     * 方言を返します。3キャリアはWindows-31J、それ以外はUTF-8です。
     * @return 方言
     */
    public MobyletDialect getDialect() {
        return new MobyletDialect(Charset.forName(carrier == Carrier.OTHER ? "UTF-8" : "Windows-31J"));
    }

    public DeviceDisplay getDisplay() {
        // Null for the same reason as getDevice, whereas the library takes the screen size from
        // the device profile.
        return null;
    }

    public Gps getGps() {
        return null;
    }

    public String getGuid() {
        return subscriberId;
    }

    public SmartPhoneType getSmartPhoneType() {
        return null;
    }

    public String getUid() {
        return subscriberId;
    }

    /**
     * DOCOMO以外はCookieが使えます。
     * @return Cookieが使える場合true
     */
    public boolean hasCookies() {
        return carrier != Carrier.DOCOMO;
    }

    /**
     * 3キャリアからのアクセスはゲートウェイ経由とみなします。
     * @return ゲートウェイ経由の場合true
     */
    public boolean isGatewayIp() {
        return carrier != Carrier.OTHER;
    }
}
