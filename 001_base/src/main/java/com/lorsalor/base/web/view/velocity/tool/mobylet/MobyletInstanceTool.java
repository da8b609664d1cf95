package com.lorsalor.base.web.view.velocity.tool.mobylet;

import org.apache.velocity.tools.config.DefaultKey;
import org.apache.velocity.tools.config.SkipSetters;
import org.apache.velocity.tools.config.ValidScope;
import org.mobylet.core.Carrier;
import org.mobylet.core.Mobylet;
import org.mobylet.core.MobyletFactory;
import org.mobylet.core.device.Device;
import org.mobylet.core.device.DeviceDisplay;
import org.mobylet.core.dialect.MobyletDialect;
import org.mobylet.core.gps.Gps;
import org.mobylet.core.type.ContentType;
import org.mobylet.core.type.SmartPhoneType;

/**
 * MobyletにアクセスするためのVelocityToolです。
 *
 */
@DefaultKey("mobylet")
@SkipSetters
@ValidScope("application")
public class MobyletInstanceTool {

	/**
	 * No Mobylet is stored in a field. The tool is application-scoped and shared, so each getter
	 * asks MobyletFactory again at call time.
	 */
	private static Mobylet getMobyletInstance() {
		return MobyletFactory.getInstance();
	}

	/**
	 * キャリアを取得します。
	 * @return キャリア
	 * @see org.mobylet.core.Mobylet#getCarrier()
	 */
	public Carrier getCarrier() {
		// All getters below only delegate to the Mobylet. Null results and values are passed
		// through exactly as the Mobylet returns them.
		return getMobyletInstance().getCarrier();
	}

	/**
	 * コンテントタイプを取得します。
	 * @return コンテンツタイプ
	 * @see org.mobylet.core.Mobylet#getContentType()
	 */
	public ContentType getContentType() {
		return getMobyletInstance().getContentType();
	}

	/**
	 * デバイスを取得します。
	 * @return デバイス
	 * @see org.mobylet.core.Mobylet#getDevice()
	 */
	public Device getDevice() {
		return getMobyletInstance().getDevice();
	}

	/**
	 * ダイアレクトを取得します。
	 * @return ダイアレクト
	 * @see org.mobylet.core.Mobylet#getDialect()
	 */
	public MobyletDialect getDialect() {
		return getMobyletInstance().getDialect();
	}

	/**
	 * デバイスのディスプレイを取得します。
	 * @return デバイスのディスプレイ
	 * @see org.mobylet.core.Mobylet#getDisplay()
	 */
	public DeviceDisplay getDisplay() {
		return getMobyletInstance().getDisplay();
	}

	/**
	 * Gpsを取得します。
	 * @return Gps
	 * @see org.mobylet.core.Mobylet#getGps()
	 */
	public Gps getGps() {
		return getMobyletInstance().getGps();
	}

	/**
	 * GUIDを取得します。<br />
	 * @return GUID
	 * @see org.mobylet.core.Mobylet#getGuid()
	 */
	public String getGuid() {
		return getMobyletInstance().getGuid();
	}

	/**
	 * スマートフォンの場合、スマートフォンタイプを取得します。<br />
	 * @return スマートフォンタイプ
	 * @see org.mobylet.core.Mobylet#getSmartPhoneType()
	 */
	public SmartPhoneType getSmartPhoneType() {
		return getMobyletInstance().getSmartPhoneType();
	}

	/**
	 * ユーザーを識別するUIDを取得します。<br />
	 * @return UID
	 * @see org.mobylet.core.Mobylet#getUid()
	 */
	public String getUid() {
		return getMobyletInstance().getUid();
	}

	/**
	 * Cookieが利用可能かどうかを取得します。<br />
	 *
	 * @return Cookieが利用可能な場合、<code>true</code>
	 * @see org.mobylet.core.Mobylet#hasCookies()
	 */
	public boolean hasCookies() {
		return getMobyletInstance().hasCookies();
	}

	/**
	 * アクセス元IPがキャリアのゲートウェイIPかどうかを取得します。<br />
	 *
	 * @return ゲートウェイIPからのアクセスの場合、<code>true</code>
	 * @see org.mobylet.core.Mobylet#isGatewayIp()
	 */
	public boolean isGatewayIp() {
		return getMobyletInstance().isGatewayIp();
	}
}
