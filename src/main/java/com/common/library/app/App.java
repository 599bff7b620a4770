/*
 * Holds the library's fixed configuration and a lookup table that turns bracketed text tokens into
 * drawable resource IDs for showing emoticons. The nested Config class carries compile-time
 * constants, and SMILEYS is filled once by the static initializer the first time the class is
 * used, so every reader sees the full table. Two token families share the same images: named
 * tokens such as "[哈哈]" and numbered "[emot]N[/emot]" tokens. ISAUTOLOADERMORE is the only mutable
 * state and is shared by everything in the process.
 */
package com.common.library.app;

import com.common.library.R;

import java.util.LinkedHashMap;

/**
 * 框架配置
 *
 */
public final class App {

	/**
	 * DEVELOPER_MODE is a constant variable, so the compiler folds any branch on it; changing it
	 * needs a rebuild. The two String fields hold dotted key names, not an actual IP name or
	 * address.
	 */
	public static class Config {
		/** true - 开发模式, false-生产模式 */
		public static final boolean DEVELOPER_MODE = false;
		/** IP名称 */
		public static final String BASE_IPNAME = "com.common.library.config.ipname";
		/** IP地址 */
		public static final String BASE_IPADDRESS = "com.common.library.config.ipaddress";
	}

	/**
	 * Keys are the exact token text and values are R.drawable IDs. A LinkedHashMap keeps put
	 * order, so iteration gives all named tokens first and then the numbered ones from 1 to 50.
	 * Putting an existing key again would replace its image without changing its position.
	 */
	public static final LinkedHashMap<String, Integer> SMILEYS = new LinkedHashMap<String, Integer>();

	/**
	 * Unlike the other members this flag is not final, so any code can change it at runtime and
	 * every reader in the process sees the new value; it starts as false.
	 */
	public static boolean ISAUTOLOADERMORE = false;

	static {
		// 表情
		SMILEYS.put("[爱你]", R.drawable.e1);
		SMILEYS.put("[抱抱]", R.drawable.e2);
		SMILEYS.put("[悲伤]", R.drawable.e3);
		SMILEYS.put("[鄙视]", R.drawable.e4);
		SMILEYS.put("[闭嘴]", R.drawable.e5);
		SMILEYS.put("[馋嘴]", R.drawable.e6);
		SMILEYS.put("[吃惊]", R.drawable.e7);
		SMILEYS.put("[打哈欠]", R.drawable.e8);
		SMILEYS.put("[鼓掌]", R.drawable.e9);
		SMILEYS.put("[哈哈]", R.drawable.e10);
		SMILEYS.put("[害羞]", R.drawable.e11);
		SMILEYS.put("[汗]", R.drawable.e12);
		SMILEYS.put("[呵呵]", R.drawable.e13);
		SMILEYS.put("[黑线]", R.drawable.e14);
		SMILEYS.put("[哼]", R.drawable.e15);
		SMILEYS.put("[可爱]", R.drawable.e16);
		SMILEYS.put("[可怜]", R.drawable.e17);
		SMILEYS.put("[挖鼻屎]", R.drawable.e18);
		SMILEYS.put("[泪]", R.drawable.e19);
		SMILEYS.put("[酷]", R.drawable.e20);
		SMILEYS.put("[懒得理你]", R.drawable.e21);
		SMILEYS.put("[钱]", R.drawable.e22);
		SMILEYS.put("[亲亲]", R.drawable.e23);
		SMILEYS.put("[花心]", R.drawable.e24);
		SMILEYS.put("[失望]", R.drawable.e25);
		SMILEYS.put("[书呆子]", R.drawable.e26);
		SMILEYS.put("[衰]", R.drawable.e27);
		SMILEYS.put("[睡觉]", R.drawable.e28);
		SMILEYS.put("[偷笑]", R.drawable.e29);
		SMILEYS.put("[吐]", R.drawable.e30);
		SMILEYS.put("[委屈]", R.drawable.e31);
		SMILEYS.put("[嘻嘻]", R.drawable.e32);
		SMILEYS.put("[嘘]", R.drawable.e33);
		SMILEYS.put("[疑问]", R.drawable.e34);
		SMILEYS.put("[阴险]", R.drawable.e35);
		SMILEYS.put("[右哼哼]", R.drawable.e36);
		SMILEYS.put("[左哼哼]", R.drawable.e37);
		SMILEYS.put("[晕]", R.drawable.e38);
		SMILEYS.put("[抓狂]", R.drawable.e39);
		SMILEYS.put("[怒]", R.drawable.e40);
		SMILEYS.put("[拜拜]", R.drawable.e41);
		SMILEYS.put("[思考]", R.drawable.e42);
		SMILEYS.put("[怒骂]", R.drawable.e43);
		SMILEYS.put("[囧]", R.drawable.e44);
		SMILEYS.put("[困]", R.drawable.e45);
		SMILEYS.put("[愤怒]", R.drawable.e46);
		SMILEYS.put("[感冒]", R.drawable.e47);
		SMILEYS.put("[生病]", R.drawable.e48);
		SMILEYS.put("[挤眼]", R.drawable.e49);
		SMILEYS.put("[奥特曼]", R.drawable.e50);
		// Token matching is on exact text, so "[good]" and "[ok]" are case-sensitive; "[Good]" has
		// no entry.
		SMILEYS.put("[good]", R.drawable.e51);
		SMILEYS.put("[弱]", R.drawable.e52);
		SMILEYS.put("[ok]", R.drawable.e53);
		SMILEYS.put("[耶]", R.drawable.e54);
		SMILEYS.put("[来]", R.drawable.e55);
		SMILEYS.put("[不要]", R.drawable.e56);
		SMILEYS.put("[赞]", R.drawable.e57);
		SMILEYS.put("[熊猫]", R.drawable.e58);
		SMILEYS.put("[兔子]", R.drawable.e59);
		SMILEYS.put("[猪头]", R.drawable.e60);
		// e61 is never mapped, so the drawable numbering jumps straight from e60 to e62.
		SMILEYS.put("[心]", R.drawable.e62);
		SMILEYS.put("[伤心]", R.drawable.e63);
		SMILEYS.put("[蜡烛]", R.drawable.e64);
		SMILEYS.put("[威武]", R.drawable.e65);
		SMILEYS.put("[蛋糕]", R.drawable.e66);
		SMILEYS.put("[礼物]", R.drawable.e67);
		SMILEYS.put("[围观]", R.drawable.e68);
		SMILEYS.put("[钟]", R.drawable.e69);
		SMILEYS.put("[太阳]", R.drawable.e70);
		SMILEYS.put("[月亮]", R.drawable.e71);
		SMILEYS.put("[右边亮了]", R.drawable.e72);
		SMILEYS.put("[得意地笑]", R.drawable.e73);
		SMILEYS.put("[求关注]", R.drawable.e74);
		SMILEYS.put("[偷乐]", R.drawable.e75);
		SMILEYS.put("[笑哈哈]", R.drawable.e76);
		SMILEYS.put("[转发]", R.drawable.e77);
		SMILEYS.put("[浮云]", R.drawable.e78);

		// Numbered tokens reuse images from the named set instead of adding new ones. For example
		// "[emot]2[/emot]" gives e10, the same ID as "[哈哈]", so both tokens show one picture.
		SMILEYS.put("[emot]1[/emot]", R.drawable.e49);
		SMILEYS.put("[emot]2[/emot]", R.drawable.e10);
		SMILEYS.put("[emot]3[/emot]", R.drawable.e20);
		SMILEYS.put("[emot]4[/emot]", R.drawable.e45);
		SMILEYS.put("[emot]5[/emot]", R.drawable.e9);
		SMILEYS.put("[emot]6[/emot]", R.drawable.e38);
		SMILEYS.put("[emot]7[/emot]", R.drawable.e2);
		SMILEYS.put("[emot]8[/emot]", R.drawable.e32);
		SMILEYS.put("[emot]9[/emot]", R.drawable.e19);
		SMILEYS.put("[emot]10[/emot]", R.drawable.e14);
		SMILEYS.put("[emot]11[/emot]", R.drawable.e24);
		SMILEYS.put("[emot]12[/emot]", R.drawable.e40);
		SMILEYS.put("[emot]13[/emot]", R.drawable.e17);
		SMILEYS.put("[emot]14[/emot]", R.drawable.e1);
		SMILEYS.put("[emot]15[/emot]", R.drawable.e26);
		SMILEYS.put("[emot]16[/emot]", R.drawable.e21);
		SMILEYS.put("[emot]17[/emot]", R.drawable.e11);
		SMILEYS.put("[emot]18[/emot]", R.drawable.e16);
		SMILEYS.put("[emot]19[/emot]", R.drawable.e35);
		SMILEYS.put("[emot]20[/emot]", R.drawable.e43);
		SMILEYS.put("[emot]21[/emot]", R.drawable.e30);
		SMILEYS.put("[emot]22[/emot]", R.drawable.e46);
		SMILEYS.put("[emot]23[/emot]", R.drawable.e39);
		SMILEYS.put("[emot]24[/emot]", R.drawable.e54);
		SMILEYS.put("[emot]25[/emot]", R.drawable.e42);
		SMILEYS.put("[emot]26[/emot]", R.drawable.e36);
		SMILEYS.put("[emot]27[/emot]", R.drawable.e18);
		// Several numbered tokens share a drawable: 17 and 28 both give e11, and 14 and 29 both
		// give e1. A reverse lookup from ID to token therefore cannot find a single token.
		SMILEYS.put("[emot]28[/emot]", R.drawable.e11);
		SMILEYS.put("[emot]29[/emot]", R.drawable.e1);
		SMILEYS.put("[emot]30[/emot]", R.drawable.e28);
		SMILEYS.put("[emot]31[/emot]", R.drawable.e75);
		SMILEYS.put("[emot]32[/emot]", R.drawable.e12);
		SMILEYS.put("[emot]33[/emot]", R.drawable.e34);
		SMILEYS.put("[emot]34[/emot]", R.drawable.e33);
		SMILEYS.put("[emot]35[/emot]", R.drawable.e5);
		// e28 is used three times, by tokens 30, 36 and 40. That brings the table to 127 keys but
		// fewer distinct images.
		SMILEYS.put("[emot]36[/emot]", R.drawable.e28);
		SMILEYS.put("[emot]37[/emot]", R.drawable.e35);
		SMILEYS.put("[emot]38[/emot]", R.drawable.e76);
		SMILEYS.put("[emot]39[/emot]", R.drawable.e49);
		SMILEYS.put("[emot]40[/emot]", R.drawable.e28);
		SMILEYS.put("[emot]41[/emot]", R.drawable.e6);
		SMILEYS.put("[emot]42[/emot]", R.drawable.e30);
		SMILEYS.put("[emot]43[/emot]", R.drawable.e19);
		SMILEYS.put("[emot]44[/emot]", R.drawable.e29);
		SMILEYS.put("[emot]45[/emot]", R.drawable.e73);
		SMILEYS.put("[emot]46[/emot]", R.drawable.e77);
		SMILEYS.put("[emot]47[/emot]", R.drawable.e76);
		SMILEYS.put("[emot]48[/emot]", R.drawable.e75);
		SMILEYS.put("[emot]49[/emot]", R.drawable.e69);
		SMILEYS.put("[emot]50[/emot]", R.drawable.e47);
	}
}
