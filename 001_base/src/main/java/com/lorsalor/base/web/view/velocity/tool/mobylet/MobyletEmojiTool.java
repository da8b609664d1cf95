/*
 * Converts emoji names into the numbered emoji of a carrier through mobylet's EmojiDesigner. The
 * one-argument get passes a null carrier, and getCarrier turns that into DOCOMO.
 */
package com.lorsalor.base.web.view.velocity.tool.mobylet;

import org.apache.velocity.tools.config.DefaultKey;
import org.apache.velocity.tools.config.SkipSetters;
import org.apache.velocity.tools.config.ValidScope;
import org.mobylet.core.Carrier;
import org.mobylet.view.designer.EmojiDesigner;
import org.mobylet.view.designer.SingletonDesigner;

/**
 * Emoji変換を行うためのVelocityToolです。
 *
 */
@DefaultKey("emoji")
@SkipSetters
@ValidScope("request")
public class MobyletEmojiTool {

	private EmojiDesigner emojiDesigner = SingletonDesigner.getDesigner(EmojiDesigner.class);

	/**
	 * 指定されたEmojiNameをNumberEmojiへ変換します。<br />
	 * 出力するキャリアはデフォルトでDOCOMOとなります。
	 *
	 * @param emojiName 変換対象のEmojiName
	 * @return 変換後のNumberEmoji
	 */
	public String get(String emojiName) {
		return get(emojiName, null);
	}

	/**
	 * 指定されたEmojiNameを指定されたキャリアのNumberEmojiへ変換します。
	 *
	 * @param emojiName 変換対象のEmojiName
	 * @param carrierName 変換後のNumberEmojiを出力するキャリア名( DOCOMO | KDDI | SOFTBANK | OTHER )
	 * @return 変換後のNumberEmoji
	 */
	public String get(String emojiName, String carrierName) {
		return emojiDesigner.get(emojiName, getCarrier(carrierName));
	}

	private Carrier getCarrier(String carrierName) {
		if (carrierName == null) {
			return Carrier.DOCOMO;
		}
		// valueOf needs the exact enum constant name. For example, "docomo" in lower case throws
		// IllegalArgumentException instead of falling back to DOCOMO.
		return Carrier.valueOf(carrierName);
	}
}
