/*
 * Holds the in-app purchase catalogue as constants: two top-level strings and an enum whose
 * entries each tie a store product id to a category code, a display title, a description, a price
 * string and a SKU. Callers resolve a purchase by scanning the enum. They either go from a product
 * id to the whole entry, or from a SKU back to the product id. No mutable state is kept here,
 * since every field is final. The enum's declaration order decides scan order and each constant's
 * ordinal.
 */
package com.pay;

/**
 * Acts only as a namespace. It declares no instance members and is used through its static fields
 * and nested enum, not through objects. Both strings are static final and set from constant
 * expressions, so the compiler copies their values into every class that reads them. After editing
 * either one, each class that refers to it must be recompiled, or it keeps the old text.
 */
public class PayConstant {
	/**
	 * Built from several literals joined with +, which Java folds into one compile-time constant,
	 * so no concatenation runs at class load or later. The pieces are joined with nothing between
	 * them. Any space or line break added inside a quoted piece while editing becomes part of the
	 * Base64 text and breaks decoding. The + and / characters inside the quotes belong to the
	 * Base64 alphabet, not to the Java concatenation.
	 */
	public static final String Base64EncodedPublicKey =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmHrpoJYeuPHjxGMyxLG1j"
					+"rXD6lYjHfwy78+qnpnhGIV8wmEhUNw1KEp8+xlYoCl"
					+"rb1W6sGcI/A2yqUHhjeiRKbZixkeBOCLhjuGwKW1rhU/YYfagwkTBByTDMRQKM"
					+"z9u1g6Fo8gN8+6h4mslYL6c05xWPZ8s8A7EhZLfzSNpv"
					+"3m6ndurNr2tMNFFPnEPShfb/snWyI8vXAT+v8/6S7wEcmOEPuyI9LP6tZdDH79IB0OsCm"
					+"QMUpXDW9R2gsHD87ImfFC/kGnhn9n7dhgAuFPSFSMMcbO"
					+"II7Si1637V/wbN391B+vjh3saZnLvgQjqTfNnBsxVlR9kRtw+gFOpMlXdZQIDAQAB";

	/**
	 * A fixed string with no checks around it in this class. Being a compile-time constant, it is
	 * inlined into the classes that use it, so a changed value reaches them only after they are
	 * recompiled too.
	 */
	public static final String LINE_CHANNEL_ID = "###LINE_CHANNEL_ID###";

	/**
	 * Each constant passes six values in constructor order: type code, payId, title, des, price
	 * and sku. The headings above groups of constants are comments only. No field records the
	 * group, so code cannot ask which heading an entry sat under. Declaration order matters:
	 * values() returns the constants in this order, ordinal() numbers them from zero along it, and
	 * both lookups below stop at the first match in it. Inserting an entry in the middle shifts
	 * the ordinal of every later entry, which affects anything that saved ordinals rather than
	 * names or payIds.
	 */
	public enum PayItem {
		/**
		 * 付费礼包
		 */
		PAIDPACK9(1, "space.fighter.shooting.games.paidpack9", "paidpack9",
				"Get30000gems250EXP Capsule (Large)100Recruit Ticket",
				"99.99", "space.fighter.shooting.games.paidpack9"),
		/**
		 * PAIDPACK8 follows PAIDPACK9, while PAIDPACK1 to PAIDPACK7 appear much further down.
		 * Lookups go by payId or sku string, so this placement changes only ordinals and iteration
		 * order, not which entry an id resolves to.
		 */
		PAIDPACK8(1, "space.fighter.shooting.games.paidpack8", "paidpack8",
				"Get13000gems100EXP Capsule (Large)40Recruit Ticket",
				"49.99", "space.fighter.shooting.games.paidpack8"),

		/**
		 * 基金
		 */
		STAGEFUND(2, "space.fighter.shooting.games.stagefund", "StageFund",
				"Unlock StageFund", "4.99",
				"space.fighter.shooting.games.stagefund"), STAGEFUNDPRO(2,
				"space.fighter.shooting.games.stagefundpro", "StageFundPro",
				"Unlock StageFund Pro", "10.99",
				"space.fighter.shooting.games.stagefundpro"),

		/**
		 * 关卡通行证
		 */
		ENDLESSPASS1(2, "space.fighter.shooting.games.endlesspass1",
				"EndlessPass1", "Unlock Endless Stage Pass Tier1", "14.99",
				"space.fighter.shooting.games.endlesspass1"), ENDLESSPASS2(2,
				"space.fighter.shooting.games.endlesspass2", "EndlessPass2",
				"Unlock Endless Stage Pass Tier2", "20.99",
				"space.fighter.shooting.games.endlesspass2"),


		/**
		 * PART7DAY, described as a weekly pass, has type 1. Code that branches on type therefore
		 * handles it with the one-off packs such as PAIDPACK9, not with MONTHCARD and WEEKCARD,
		 * the only entries that use 3. It is written on one line, unlike its neighbours, but the
		 * argument order is the same six values.
		 */
		PART7DAY(1,"space.fighter.shooting.games.part7day","Part7Day","Unlock Part-shop Privileged weekly pass","14.99","space.fighter.shooting.games.part7day"),
		/**
		 * Part商店
		 */
		PARTSHOP1(1, "space.fighter.shooting.games.partshop1", "PartShop1",
				"Get Daily Parts Pack 1", "0.99",
				"space.fighter.shooting.games.partshop1"), PARTSHOP2(1,
				"space.fighter.shooting.games.partshop2", "PartShop2",
				"Get Daily Parts Pack 2", "0.99",
				"space.fighter.shooting.games.partshop2"), PARTSHOP3(1,
				"space.fighter.shooting.games.partshop3", "PartShop3",
				"Get Daily Parts Pack 3", "0.99",
				"space.fighter.shooting.games.partshop3"), PARTSHOP4(1,
				"space.fighter.shooting.games.partshop4", "PartShop4",
				"Get Daily Parts Pack 4", "0.99",
				"space.fighter.shooting.games.partshop4"),

		/**
		 * 自动作战
		 */
		AUTOBATTLE(2, "space.fighter.shooting.games.autobattle", "AutoBattle",
				"Unlock Auto-Battle Mode Privilege", "10.99",
				"space.fighter.shooting.games.autobattle"),

		/**
		 * 更多的关卡通行证
		 */
		ENDLESSPASS3(2, "space.fighter.shooting.games.endlesspass3",
				"EndlessPass3", "Unlock Endless Stage Pass Tier3", "20.99",
				"space.fighter.shooting.games.endlesspass3"), ENDLESSPASS4(2,
				"space.fighter.shooting.games.endlesspass4", "EndlessPass4",
				"Unlock Endless Stage Pass Tier4", "20.99",
				"space.fighter.shooting.games.endlesspass4"), ENDLESSPASS5(2,
				"space.fighter.shooting.games.endlesspass5", "EndlessPass5",
				"Unlock Endless Stage Pass Tier5", "20.99",
				"space.fighter.shooting.games.endlesspass5"),


		/**
		 * PILOTPRIVILEGE uses type 1 and price "49.99". It sits just before the pilot shop packs
		 * only for reading; no field links it to PILOTSHOP1 to PILOTSHOP4, and nothing ties their
		 * prices to it.
		 */
		PILOTPRIVILEGE(1,"space.fighter.shooting.games.pilotprivilege","PilotPrivilege","Unlock Pilot-shop Privileged weekly pass","49.99","space.fighter.shooting.games.pilotprivilege"),
		/**
		 * 机长商店
		 */
		PILOTSHOP1(1, "space.fighter.shooting.games.pilotshop1", "PilotShop1",
				"Get Daily Pilot Pack 1", "0.99",
				"space.fighter.shooting.games.pilotshop1"), PILOTSHOP2(1,
				"space.fighter.shooting.games.pilotshop2", "PilotShop2",
				"Get Daily Pilot Pack 2", "1.99",
				"space.fighter.shooting.games.pilotshop2"), PILOTSHOP3(1,
				"space.fighter.shooting.games.pilotshop3", "PilotShop3",
				"Get Daily Pilot Pack 3", "2.99",
				"space.fighter.shooting.games.pilotshop3"), PILOTSHOP4(1,
				"space.fighter.shooting.games.pilotshop4", "PilotShop4",
				"Get Daily Pilot Pack 4", "4.99",
				"space.fighter.shooting.games.pilotshop4"),

		/**
		 * 通行证
		 */
		PERMITNEW(1, "space.fighter.shooting.games.permitnew", "Permitnew",
				"Unlock Permit Pass", "10.99",
				"space.fighter.shooting.games.permitnew"),

		/**
		 * 玄武
		 */
		XUANWU1(1, "space.fighter.shooting.games.xuanwu1", "Xuanwu1",
				"Unlock Black Tortoise", "99.99",
				"space.fighter.shooting.games.xuanwu1"), XUANWU2(1,
				"space.fighter.shooting.games.xuanwu2", "Xuanwu2",
				"Unlock Black Tortoise；Get 3000 gems and 1000000 Coins", "99.99",
				"space.fighter.shooting.games.xuanwu2"), XUANWU3(1,
				"space.fighter.shooting.games.xuanwu3", "Xuanwu3",
				"Get 30 Black Tortoise Piecet3000 gems and 1000000 Coins",
				"59.99", "space.fighter.shooting.games.xuanwu3"), XUANWU4(1,
				"space.fighter.shooting.games.xuanwu4", "Xuanwu4",
				"Get 30 Black Tortoise Piecet3000 gems and 1000000 Coins",
				"49.99", "space.fighter.shooting.games.xuanwu4"), XUANWU5(1,
				"space.fighter.shooting.games.xuanwu5", "Xuanwu5",
				"Get 30 Black Tortoise Piecet3000 gems and 1000000 Coins",
				"29.99", "space.fighter.shooting.games.xuanwu5"), XUANWU6(1,
				"space.fighter.shooting.games.xuanwu6", "Xuanwu6",
				"Get 30 Black Tortoise Piecet3000 gems and 1000000 Coins",
				"10.99", "space.fighter.shooting.games.xuanwu6"),

		/**
		 * 月卡
		 */
		MONTHCARD(3, "space.fighter.shooting.games.monthcard",
				"Monthly card-30 days",
				"You can get 300 Gems3 No Ads Coupons sweeping 5 coupons and more everyday.", "4.99",
				"space.fighter.shooting.games.monthcard"),

		/**
		 * 周卡
		 */
		WEEKCARD(3, "space.fighter.shooting.games.weekcard",
				"Weekly card-7 days",
				"You can get 300 Gems3 No Ads Coupons sweeping 5 coupons and more every day.", "1.99",
				"space.fighter.shooting.games.weekcard"),

		/**
		 * 资源包
		 */
		PACK(1, "space.fighter.shooting.games.resources.pack",
				"Mystery Gem-Resources Pack",
				"Get 10000 wingman Exps、18000 Equipment Exps、360 Gems", "1.99",
				"space.fighter.shooting.games.resources.pack"),

		/**
		 * 飞船
		 */
		SCLASSHOLYBLADEPACK(1,
				"space.fighter.shooting.games.sclassholybladepack",
				"S-Ship Pack2", "Get Ship Holy Blade*1Coin*400000", "20.99",
				"space.fighter.shooting.games.sclassholybladepack"), SHIELD(1,
				"space.fighter.shooting.games.shield",
				"3-star S-class [Shield] Package",
				"Get Shield*4Wingman Exp*8000", "3.99",
				"space.fighter.shooting.games.shield"), PACK_1(1,
				"space.fighter.shooting.games.ship.pack",
				"Mystery Gem-ship pack",
				"Get RARE：SS Ship [Blazing Plume]4800 Gems500000 coins", "20.99",
				"space.fighter.shooting.games.ship.pack"),

		/**
		 * 自机
		 */
		UPGRADE(1, "space.fighter.shooting.games.sight.upgrade",
				"Sight Upgrade Package",
				"Get Sight Parts*100Equipment Exp*2000", "0.99",
				"space.fighter.shooting.games.sight.upgrade"), NEW(1,
				"space.fighter.shooting.games.sight.upgrade.new",
				"Parts-Pack7", "Get Sight Parts*30Equipment Exp*3000", "0.99",
				"space.fighter.shooting.games.sight.upgrade.new"), TRACER(1,
				"space.fighter.shooting.games.sonic.tracer",
				"S-class [Sonic Tracer] Package",
				"Get Sonic Tracer Piece*200Coin*1000000", "3.99",
				"space.fighter.shooting.games.sonic.tracer"), NEW_1(1,
				"space.fighter.shooting.games.sonic.tracer.new",
				"A-Ship Pack2",
				"Get Ship Phantom Phantom Piece*75Coin*250000", "14.99",
				"space.fighter.shooting.games.sonic.tracer.new"), UNLOCK(1,
				"space.fighter.shooting.games.sonic.unlock", "S-Ship Get1",
				"Get Ship Sonic Tracer*1", "29.99",
				"space.fighter.shooting.games.sonic.unlock"), KEY(1,
				"space.fighter.shooting.games.space.key",
				"Space Key Package", "Get Space Key*10Coin*15000", "4.99",
				"space.fighter.shooting.games.space.key"), NEW_2(1,
				"space.fighter.shooting.games.space.key.new",
				"Space Key Pack", "Get Space Key*10Coin*45000", "7.99",
				"space.fighter.shooting.games.space.key.new"), PACK_2(1,
				"space.fighter.shooting.games.spacekey.pack",
				"Mystery Gem-Space Pack key",
				"Get 10 supply keys、10 space keys、720 Gems", "3.99",
				"space.fighter.shooting.games.spacekey.pack"), SSSSHIPPACK1(1,
				"space.fighter.shooting.games.sssshippack1",
				"SSS-Ship Pack1", "Azure Dragon*1 Coin*800000", "99.99",
				"space.fighter.shooting.games.sssshippack1"), NEW_3(1,
				"space.fighter.shooting.games.storm.new",
				"A-Wingman Pack1",
				"Get Storm Piece*75Wingman Exp*4000", "4.99",
				"space.fighter.shooting.games.storm.new"), PACK_3(1,
				"space.fighter.shooting.games.suit.pack",
				"Mystery Gem- Crit Suit equipment Pack",
				"Get purple injury crit suit and 6400 Gems", "29.99",
				"space.fighter.shooting.games.suit.pack"), KEY_1(1,
				"space.fighter.shooting.games.supply.key",
				"Supply Key Package", "Get Supply Key*10Coin*15000", "1.99",
				"space.fighter.shooting.games.supply.key"), NEW_4(1,
				"space.fighter.shooting.games.supply.key.new",
				"Supply Key Pack", "Get Supply Key*10Coin*30000", "3.99",
				"space.fighter.shooting.games.supply.key.new"), THUNDERBOLT(1,
				"space.fighter.shooting.games.thunderbolt",
				"3-star S-class [Thunderbolt] Package",
				"Get Thunderbolt*4Wingman Exp*8000", "3.99",
				"space.fighter.shooting.games.thunderbolt"), NEW_5(1,
				"space.fighter.shooting.games.thunderbolt.new",
				"S-Wingman Pack1",
				"Get Thunderbolt Piece*75Wingman Exp*12000", "14.99",
				"space.fighter.shooting.games.thunderbolt.new"), UNLOCK_1(1,
				"space.fighter.shooting.games.thunderbolt.unlock",
				"S-Wingman Get1", "Get wingman Thunderbolt *1", "20.99",
				"space.fighter.shooting.games.thunderbolt.unlock"), THUNDERSTORM(
				1,
				"space.fighter.shooting.games.thunderstorm",
				"3-star S-class [Thunderstorm] Package",
				"Get Thunderstorm*4Wingman Exp*8000", "3.99",
				"space.fighter.shooting.games.thunderstorm"), PACK_4(1,
				"space.fighter.shooting.games.treasure.box.pack",
				"Super Treasure Box Pack",
				"Get 1800 Gems10 Super Treasure Box3 Crack Keys", "7.99",
				"space.fighter.shooting.games.treasure.box.pack"), UPGRADE_1(
				1,
				"space.fighter.shooting.games.weapon.upgrade",
				"Weapon Upgrade Package",
				"Get Weapon Parts*100Equipment Exp*2000", "0.99",
				"space.fighter.shooting.games.weapon.upgrade"), NEW_6(1,
				"space.fighter.shooting.games.weapon.upgrade.new",
				"Parts-Pack8",
				"Get Weapon Parts*30Equipment Exp*3000", "0.99",
				"space.fighter.shooting.games.weapon.upgrade.new"), NEW_7(1,
				"space.fighter.shooting.games.weeklycard.new",
				"Weekly card",
				"Get 360 Gems immediately after purchase. You can get 300 Gems3 No Ads Coupons sweeping 5 coupons and a series of privileges every day for 7 days",
				"1.99", "space.fighter.shooting.games.weeklycard.new"),

		/**
		 * 周礼包
		 */
		WEEKLYPACK1(1, "space.fighter.shooting.games.weeklypack1",
				"Weekly resources-Pack 1",
				"Get 360 Gems、10 No Ads Coupons、10 Sweep Coupons", "1.99",
				"space.fighter.shooting.games.weeklypack1"), WEEKLYPACK2(1,
				"space.fighter.shooting.games.weeklypack2",
				"Weekly resources-Pack 2",
				"Get 720 Gems、10 supply keys、20000 Equipment Exps", "3.99",
				"space.fighter.shooting.games.weeklypack2"), WEEKLYPACK3(1,
				"space.fighter.shooting.games.weeklypack3",
				"Weekly resources-Pack 3",
				"Get 2400 Gems、wingsman [Prime]、5000 wingman Exps", "10.99",
				"space.fighter.shooting.games.weeklypack3"), WEEKLYPACK4(1,
				"space.fighter.shooting.games.weeklypack4",
				"Weekly resources-Pack 4",
				"Get 6400 Gems、20 space keys、30 supply keys", "29.99",
				"space.fighter.shooting.games.weeklypack4"), WEEKLYPACK5(1,
				"space.fighter.shooting.games.weeklypack5",
				"Weekly resources-Pack 5",
				"Get 9600 Gems、SS-class ship：Dash Armor、20000 wingman Exps",
				"40.99", "space.fighter.shooting.games.weeklypack5"), WEEKLYPACK6(
				1,
				"space.fighter.shooting.games.weeklypack6",
				"Weekly resources-Pack 6",
				"Get 13000 Gems、50 space keys、50 supply keys", "49.99",
				"space.fighter.shooting.games.weeklypack6"), WEEKLYPACK7(1,
				"space.fighter.shooting.games.weeklypack7",
				"Weekly resources-Pack 7",
				"Get 30000 Gems、SS-class ship：Dash Armor、50 space keys",
				"99.99", "space.fighter.shooting.games.weeklypack7"),

		/**
		 * 自机2
		 */
		SPIRIT(1, "space.fighter.shooting.games.wind.spirit",
				"3-star S-class [Wind spirit] Package",
				"Get Wind spirit*4Wingman Exp*8000", "3.99",
				"space.fighter.shooting.games.wind.spirit"), EXP(1,
				"space.fighter.shooting.games.wingman.exp",
				"Wingman Exp Package", "Get Wingman Exp*5000Coin*20000",
				"0.99", "space.fighter.shooting.games.wingman.exp"), PACK_5(
				1,
				"space.fighter.shooting.games.wingman.pack",
				"Mystery Gem-wingman pack",
				"Get RARE：SS wingman [Blast]2400 Gems8000 wingman Exps", "10.99",
				"space.fighter.shooting.games.wingman.pack"), PHANTOM(1,
				"space.fighter.shooting.games.phantom",
				"A-class Ship [Phantom] Package", "Get Phantom Piece*125Coin*500000",
				"4.99", "space.fighter.shooting.games.phantom"), NEW_8(1,
				"space.fighter.shooting.games.phantom.new", "S-Ship Pack1",
				"Get Ship Sonic Tracer*1Coin*400000", "20.99",
				"space.fighter.shooting.games.phantom.new"), UNLOCK_2(1,
				"space.fighter.shooting.games.phantom.unlock", "A-Ship Get1",
				"Get Ship Phantom*1", "20.99",
				"space.fighter.shooting.games.phantom.unlock"),

		/**
		 * 碎片礼包
		 */
		PIECEPACK0(1, "space.fighter.shooting.games.piecepack0", "piece-pack0",
				"Azure Dragon Piece*100 Coin*500000", "49.99",
				"space.fighter.shooting.games.piecepack0"), PIECEPACK1(1,
				"space.fighter.shooting.games.piecepack1", "piece pack1",
				"Fire Dragon Piece*100 Coin*50000", "3.99",
				"space.fighter.shooting.games.piecepack1"), PIECEPACK10(1,
				"space.fighter.shooting.games.piecepack10", "piece pack10",
				"Surfer Piece*100 Wingman Exp*1500", "1.99",
				"space.fighter.shooting.games.piecepack10"), PIECEPACK11(1,
				"space.fighter.shooting.games.piecepack11", "piece pack11",
				"Cyclone Piece*100 Wingman Exp*3000", "4.99",
				"space.fighter.shooting.games.piecepack11"), PIECEPACK12(1,
				"space.fighter.shooting.games.piecepack12", "piece pack12",
				"Storm Piece*100 Wingman Exp*3000", "4.99",
				"space.fighter.shooting.games.piecepack12"), PIECEPACK13(1,
				"space.fighter.shooting.games.piecepack13", "piece pack13",
				"Pulse Piece*100 Wingman Exp*6000", "10.99",
				"space.fighter.shooting.games.piecepack13"), PIECEPACK14(1,
				"space.fighter.shooting.games.piecepack14", "piece pack14",
				"Thunderbolt Piece*100 Wingman Exp*6000", "10.99",
				"space.fighter.shooting.games.piecepack14"), PIECEPACK15(1,
				"space.fighter.shooting.games.piecepack15", "piece pack15",
				"Prime Piece*100 Wingman Exp*9000", "14.99",
				"space.fighter.shooting.games.piecepack15"), PIECEPACK16(1,
				"space.fighter.shooting.games.piecepack16", "piece pack16",
				"Radiance Piece*100 Wingman Exp*9000", "14.99",
				"space.fighter.shooting.games.piecepack16"), PIECEPACK2(1,
				"space.fighter.shooting.games.piecepack2", "piece pack2",
				"Silver Wolf Piece*100 Coin*50000", "3.99",
				"space.fighter.shooting.games.piecepack2"), PIECEPACK3(1,
				"space.fighter.shooting.games.piecepack3", "piece pack3",
				"Thunder Lord Piece*100 Coin*100000", "10.99",
				"space.fighter.shooting.games.piecepack3"), PIECEPACK4(1,
				"space.fighter.shooting.games.piecepack4", "piece pack4",
				"Phantom Piece*100 Coin*100000", "10.99",
				"space.fighter.shooting.games.piecepack4"), PIECEPACK5(1,
				"space.fighter.shooting.games.piecepack5", "piece pack5",
				"Sonic Tracer Piece*100 Coin*200000", "20.99",
				"space.fighter.shooting.games.piecepack5"), PIECEPACK6(1,
				"space.fighter.shooting.games.piecepack6", "piece pack6",
				"Holy Blade Piece*100 Coin*200000", "20.99",
				"space.fighter.shooting.games.piecepack6"), PIECEPACK7(1,
				"space.fighter.shooting.games.piecepack7", "piece pack7",
				"Blazing Plume Piece*100 Coin*300000", "29.99",
				"space.fighter.shooting.games.piecepack7"), PIECEPACK8(1,
				"space.fighter.shooting.games.piecepack8", "piece pack8",
				"Dash Armor Piece*100 Coin*300000", "29.99",
				"space.fighter.shooting.games.piecepack8"), PIECEPACK9(1,
				"space.fighter.shooting.games.piecepack9", "piece pack9",
				"Shield Piece*100 Wingman Exp*1500", "1.99",
				"space.fighter.shooting.games.piecepack9"), PRIME(1,
				"space.fighter.shooting.games.prime",
				"SS-class [Prime] Package", "Get Prime*1Wingman Exp*20000",
				"10.99", "space.fighter.shooting.games.prime"), NEW_9(1,
				"space.fighter.shooting.games.prime.new",
				"SS-Wingman Pack1",
				"Get Prime*1Wingman Exp*20000", "24.99",
				"space.fighter.shooting.games.prime.new"),


		/**
		 * PRIZEWHEEL uses type 2, which the type field's legend marks as taking effect
		 * permanently. Code keyed on type handles it like NOADS or STAGEFUND rather than like a
		 * gem pack. Its title contains a space, which is harmless because no lookup matches on
		 * title.
		 */
		PRIZEWHEEL(2,"space.fighter.shooting.games.prizewheel","Prize wheel","The daily activiton prize wheel will rotate 1 more permanently","1.99","space.fighter.shooting.games.prizewheel"),
		/**
		 * NEW_10 shares the title "S-Wingman Pack1" with NEW_5. Other titles repeat as well:
		 * "A-Wingman Pack1" on NEW_3 and NEW_28, and "Ship Pack1" on UNLOCK_4 and NEW_29. Titles
		 * therefore cannot serve as a key. The lookups below use payId or sku instead.
		 */
		NEW_10(1, "space.fighter.shooting.games.pulse.new",
				"S-Wingman Pack1",
				"Get Pulse Piece*75Wingman Exp*12000", "14.99",
				"space.fighter.shooting.games.pulse.new"), NEW_11(1,
				"space.fighter.shooting.games.radiance.new",
				"SS-Wingman Pack2",
				"Get Radiance*1Wingman Exp*20000", "24.99",
				"space.fighter.shooting.games.radiance.new"), UNLOCK_3(1,
				"space.fighter.shooting.games.radiance.unlock",
				"SS-Wingman Get1", "Get wingman Radiance *1", "29.99",
				"space.fighter.shooting.games.radiance.unlock"), SUIT(1,
				"space.fighter.shooting.games.dodge.suit",
				"Epic-[Dodge Suit] Package",
				"Get Dodge Weapon*1Dodge Sight*1Dodge Armor *1Dodge barrier Screen*1",
				"20.99", "space.fighter.shooting.games.dodge.suit"), NEW_12(
				1,
				"space.fighter.shooting.games.dodge.suit.new",
				"Suit Pack3",
				"Get Epic suit: Weapon*1Sight*1Armor*1barrier Screen*1",
				"24.99", "space.fighter.shooting.games.dodge.suit.new"), PACK_6(
				1,
				"space.fighter.shooting.games.energy.pack",
				"Mystery Gem-Epic Defense Energy Core",
				"Get Epic Defense Energy Core、10 Rare equipment keys、4800 Gems",
				"20.99", "space.fighter.shooting.games.energy.pack"), UPGRADE_2(
				1,
				"space.fighter.shooting.games.energy.upgrade",
				"Energy Core Upgrade Package",
				"Get Energy Core Parts*100Equipment Exp*2000", "0.99",
				"space.fighter.shooting.games.energy.upgrade"), NEW_13(1,
				"space.fighter.shooting.games.energy.upgrade.new",
				"Parts-Pack5",
				"Get Energy Core Parts*30Equipment Exp*3000", "0.99",
				"space.fighter.shooting.games.energy.upgrade.new"), PACK_7(
				1,
				"space.fighter.shooting.games.engine.pack",
				"Mystery Gem-Epic Defense Engine",
				"Get Epic Defense Engine 、10 Rare equipment keys、2400 Gems",
				"10.99", "space.fighter.shooting.games.engine.pack"), UPGRADE_3(
				1,
				"space.fighter.shooting.games.engine.upgrade",
				"Engine Upgrade Package",
				"Get Engine Parts*100Equipment Exp*2000", "0.99",
				"space.fighter.shooting.games.engine.upgrade"), NEW_14(1,
				"space.fighter.shooting.games.engine.upgrade.new",
				"Parts-Pack6",
				"Get Engine Parts*30Equipment Exp*3000", "0.99",
				"space.fighter.shooting.games.engine.upgrade.new"),

		/**
		 * 装备
		 */
		EXP_1(1, "space.fighter.shooting.games.equipment.exp",
				"Equipment Exp Package", "Get Equipment Exp*30000Coin*50000",
				"0.99", "space.fighter.shooting.games.equipment.exp"), PACK_8(
				1,
				"space.fighter.shooting.games.equipment.pack",
				"Mystery Gem-equipment",
				"Get purple injury crit suit and 4800 Gems", "20.99",
				"space.fighter.shooting.games.equipment.pack"), PACK_9(1,
				"space.fighter.shooting.games.evolvekey.pack",
				"Mystery Gem-Equipment Evolve key",
				"Get 80 Battery Parts、80 Sight Parts、80 Mecha Parts、80 Block Screen Parts、720 Gems",
				"3.99", "space.fighter.shooting.games.evolvekey.pack"),

		/**
		 * 探索礼包
		 */
		NEW_15(1, "space.fighter.shooting.games.explore.key.new",
				"Explore Pack1", "Get Explore Key*5 Advanced Chest*10",
				"5.99", "space.fighter.shooting.games.explore.key.new"),

		/**
		 * 首充礼包
		 */
		FIRSTCHARGE(1, "space.fighter.shooting.games.firstcharge",
				"First charge",
				"Get a Rare S ship:[Sonic Tracer]、lots of Gem  and Purple Kill suit.",
				"0.99", "space.fighter.shooting.games.firstcharge"),

		/**
		 * 燃料
		 */
		LIMITPACK(1, "space.fighter.shooting.games.fuel.limitpack",
				"Fuel Limit Pack", "Get Fuel*50No Ads Coupon*10", "1.99",
				"space.fighter.shooting.games.fuel.limitpack"),
		/**
		 * NEW_16 is titled "Explore Pack2" yet sits under the fuel heading. Only its payId and sku
		 * take part in lookups, so neither the heading nor the title affects how it is found.
		 */
		NEW_16(1, "space.fighter.shooting.games.fuel.new",
				"Explore Pack2",
				"Get Fuel*70No Ads Coupon*10", "1.99",
				"space.fighter.shooting.games.fuel.new"),
		/**
		 * 箱子
		 */
		LIMITPACK_1(1, "space.fighter.shooting.games.lockbox.limitpack",
				"lockbox Limit Pack", "Get Super lockbox*10Advanced lockbox*10", "5.99",
				"space.fighter.shooting.games.lockbox.limitpack"),

		/**
		 * 奖章
		 */
		EXP_2(1, "space.fighter.shooting.games.medal.exp", "Medal exp",
				"Obtain 1000 medal exp after purchasedcan repeatable purchase",
				"0.99", "space.fighter.shooting.games.medal.exp"), LIMITPACK_2(
				1,
				"space.fighter.shooting.games.medal.limitpack",
				"Medal Limit Pack", "Get Gold Star medal*10Medal of Honor*5",
				"3.99", "space.fighter.shooting.games.medal.limitpack"), NEW_17(
				1,
				"space.fighter.shooting.games.medal.new",
				"Medal Pack", "Get Gold Star medal*5Medal of Honor*5", "4.99",
				"space.fighter.shooting.games.medal.new"),

		/**
		 * 月卡
		 */
		NEW_18(1, "space.fighter.shooting.games.monthlycard.new",
				"Monthly card",
				"Get 1000 Gems immediately after purchase. You can get 1000 Gems3 No Ads Coupons sweeping 5 coupons and a series of privileges every day for 30 days",
				"4.99", "space.fighter.shooting.games.monthlycard.new"),

		/**
		 * 不再有广告
		 */
		NOADS(2, "space.fighter.shooting.games.noads", "NO-ADS",
				"Remove ads permanently", "99.99",
				"space.fighter.shooting.games.noads"), COUPON(2,
				"space.fighter.shooting.games.noads.coupon",
				"No Ads Coupon Package",
				"Get No Ads Coupon*20Coin*15000", "1.99",
				"space.fighter.shooting.games.noads.coupon"), NEW_19(2,
				"space.fighter.shooting.games.noads.coupon.new",
				"No Ads Pack2",
				"Get No Ads Coupon*10Coin*15000", "1.99",
				"space.fighter.shooting.games.noads.coupon.new"), PACK_10(2,
				"space.fighter.shooting.games.noads.pack",
				"Mystery Gem-No Ads Coupons Pack",
				"Get 20 No Ads Coupons、20 Sweep Coupons、360 Gems", "1.99",
				"space.fighter.shooting.games.noads.pack"),

		/**
		 * 付费礼包1-7
		 */
		PAIDPACK1(1, "space.fighter.shooting.games.paidpack1", "Paid Pack1",
				"Get Gem*360 No Ads Coupon*10", "1.99",
				"space.fighter.shooting.games.paidpack1"), PAIDPACK2(1,
				"space.fighter.shooting.games.paidpack2", "Paid Pack2",
				"Get Gem*540 Explore Key*10Fuel*40", "2.99",
				"space.fighter.shooting.games.paidpack2"), PAIDPACK3(1,
				"space.fighter.shooting.games.paidpack3", "Paid Pack3",
				"Get Gem*720 Supply Key*10 Advanced Equipment Key*2", "3.99",
				"space.fighter.shooting.games.paidpack3"), PAIDPACK4(1,
				"space.fighter.shooting.games.paidpack4", "Paid Pack4",
				"Get Gem*720 Silver medal*5 Certificate of Honor*5", "3.99",
				"space.fighter.shooting.games.paidpack4"), PAIDPACK5(1,
				"space.fighter.shooting.games.paidpack5", "Paid Pack5",
				"Get Gem*1800 Super Chest*5 Explore Key*5", "7.99",
				"space.fighter.shooting.games.paidpack5"), PAIDPACK6(1,
				"space.fighter.shooting.games.paidpack6", "Paid Pack6",
				"Get Gem*2400 Space Key*10 Advanced Equipment Key*10",
				"10.99", "space.fighter.shooting.games.paidpack6"), PAIDPACK7(
				1,
				"space.fighter.shooting.games.paidpack7", "Paid Pack7",
				"Get Gem*6400 Space Key*25 Advanced Equipment Key*25",
				"29.99", "space.fighter.shooting.games.paidpack7"),

		/**
		 * 许可
		 */
		PERMIT(2, "space.fighter.shooting.games.permit", "Medal permit",
				"Get RARE SS Ship Blazing PlumePurpleplus universal suit and Purple injury reduction suit",
				"10.99", "space.fighter.shooting.games.permit"), PERMIT10(2,
				"space.fighter.shooting.games.permit10", "战令-10",
				"Get RARE SS Ship Dash Armorspace keys and  supply keys",
				"10.99", "space.fighter.shooting.games.permit10"), PERMIT2(2,
				"space.fighter.shooting.games.permit2", "Medal permit-2",
				"Get RARE SS Ship Dash Armorspace keys and  supply keys",
				"10.99", "space.fighter.shooting.games.permit2"), PERMIT3(2,
				"space.fighter.shooting.games.permit3", "Medal permit-3",
				"Get RARE SS Ship Dash Armorspace keys and  supply keys",
				"10.99", "space.fighter.shooting.games.permit3"), PERMIT4(2,
				"space.fighter.shooting.games.permit4", "Medal permit-4",
				"Get RARE SS Ship Dash Armorspace keys and  supply keys",
				"10.99", "space.fighter.shooting.games.permit4"), PERMIT5(2,
				"space.fighter.shooting.games.permit5", "Medal permit-5",
				"Get RARE SS Ship Dash Armorspace keys and  supply keys",
				"10.99", "space.fighter.shooting.games.permit5"), PERMIT6(2,
				"space.fighter.shooting.games.permit6", "Medal permit-6",
				"Get RARE SS Ship Dash Armorspace keys and  supply keys",
				"10.99", "space.fighter.shooting.games.permit6"), PERMIT7(2,
				"space.fighter.shooting.games.permit7", "Medal permit-7",
				"Get RARE SS Ship Dash Armorspace keys and  supply keys",
				"10.99", "space.fighter.shooting.games.permit7"), PERMIT8(2,
				"space.fighter.shooting.games.permit8", "Medal permit-8",
				"Get RARE SS Ship Dash Armorspace keys and  supply keys",
				"10.99", "space.fighter.shooting.games.permit8"), PERMIT9(2,
				"space.fighter.shooting.games.permit9", "Medal permit-9",
				"Get RARE SS Ship Dash Armorspace keys and  supply keys",
				"10.99", "space.fighter.shooting.games.permit9"),

		/**
		 * 宝石
		 */
		GEMS_1000(1, "space.fighter.shooting.games.1000gems", "1000 gems",
				"Get 1000 gems", "4.99", "space.fighter.shooting.games.1000gems"), GEMS_13000(
				1,
				"space.fighter.shooting.games.13000gems",
				"13000 gems",
				"Get 13000 gems", "49.99",
				"space.fighter.shooting.games.13000gems"), GEMS_180(1,
				"space.fighter.shooting.games.180gems", "180 gems",
				"Get 180 gems", "0.99", "space.fighter.shooting.games.180gems"), GEMS_2400(
				1,
				"space.fighter.shooting.games.2400gems",
				"2400 gems",
				"Get 2400 gems", "10.99", "space.fighter.shooting.games.2400gems"), GEMS_30000(
				1,
				"space.fighter.shooting.games.30000gems",
				"30000 gems",
				"Get 30000 gems", "99.99", "space.fighter.shooting.games.30000gems"), GEMS_4800(
				1,
				"space.fighter.shooting.games.4800gems",
				"4800 gems",
				"Get 4800 gems", "20.99", "space.fighter.shooting.games.4800gems"), ACTIVITYPACK1(
				1,
				"space.fighter.shooting.games.activitypack1",
				"activitypack1",
				"Get 240 Gems3 Summon Ticket", "1.99",
				"space.fighter.shooting.games.activitypack1"), ACTIVITYPACK2(1,
				"space.fighter.shooting.games.activitypack2",
				"activitypack2",
				"Get 1360 Gems12 Summon Ticket", "10.99",
				"space.fighter.shooting.games.activitypack2"), ACTIVITYPACK3(1,
				"space.fighter.shooting.games.activitypack3",
				"activitypack3",
				"Get 2560 Gems20 Summon Ticket", "20.99",
				"space.fighter.shooting.games.activitypack3"), ACTIVITYPACK4(1,
				"space.fighter.shooting.games.activitypack4",
				"activitypack4",
				"Get 6560 Gems40 Summon Ticket", "49.99",
				"space.fighter.shooting.games.activitypack4"), ACTIVITYPACK5(1,
				"space.fighter.shooting.games.activitypack5",
				"activitypack5",
				"Get 12960 Gems70 Summon Ticket", "99.99",
				"space.fighter.shooting.games.activitypack5"), EXP_3(1,
				"space.fighter.shooting.games.adv.equipment.exp",
				"Advanced Equipment Exp Package",
				"Get Equipment Exp*100000Coin*80000", "1.99",
				"space.fighter.shooting.games.adv.equipment.exp"), KEY_2(1,
				"space.fighter.shooting.games.adv.equipment.key",
				"Equip-Key Package",
				"Get Advanced Equipment Key*10Equipment Exp*10000", "3.99",
				"space.fighter.shooting.games.adv.equipment.key"), COUPON_1(1,
				"space.fighter.shooting.games.adv.noads.coupon",
				"Advanced No Ads Coupon Package",
				"Get No Ads Coupon*100Coin*15000", "5.99",
				"space.fighter.shooting.games.adv.noads.coupon"), NEW_20(1,
				"space.fighter.shooting.games.adv.noads.coupon.new",
				"No Ads Pack1",
				"Get No Ads Coupon*30Coin*30000", "5.99",
				"space.fighter.shooting.games.adv.noads.coupon.new"), EXP_4(1,
				"space.fighter.shooting.games.adv.wingman.exp",
				"Advanced Wingman Exp Package",
				"Get Wingman Exp*30000Coin*50000", "3.99",
				"space.fighter.shooting.games.adv.wingman.exp"), UNLOCK_4(1,
				"space.fighter.shooting.games.armor.unlock", "Ship Pack1",
				"Get Ship Dash Armor*1", "49.99",
				"space.fighter.shooting.games.armor.unlock"), UPGRADE_4(1,
				"space.fighter.shooting.games.armor.upgrade",
				"Armor Upgrade Package",
				"Get Armor Parts*100Equipment Exp*2000", "0.99",
				"space.fighter.shooting.games.armor.upgrade"), NEW_21(1,
				"space.fighter.shooting.games.armor.upgrade.new",
				"Parts-Pack1",
				"Get Armor Parts*30Equipment Exp*3000", "0.99",
				"space.fighter.shooting.games.armor.upgrade.new"), UPGRADE_5(
				1,
				"space.fighter.shooting.games.barrier.upgrade",
				"Barrier Screen Upgrade Package",
				"Get Barrier Screen Parts*100Equipment Exp*2000", "0.99",
				"space.fighter.shooting.games.barrier.upgrade"), NEW_22(1,
				"space.fighter.shooting.games.barrier.upgrade.new",
				"Parts-Pack2",
				"Get Barrier Parts*30Equipment Exp*3000", "0.99",
				"space.fighter.shooting.games.barrier.upgrade.new"), BLASTER(
				1,
				"space.fighter.shooting.games.blaster",
				"SS-class Wingman [Blaster] Package",
				"Get Blaster*1Wingman Exp*20000", "10.99",
				"space.fighter.shooting.games.blaster"), PLUME(1,
				"space.fighter.shooting.games.blazing.plume",
				"SS-class Ship [Blazing Plume] Package",
				"Get Ship [Blazing Plume]*1Coin*2500000", "29.99",
				"space.fighter.shooting.games.blazing.plume"), NEW_23(1,
				"space.fighter.shooting.games.blazing.plume.new",
				"SS-Ship Pack1",
				"Get Ship Blazing Plume*1Coin*500000", "35.99",
				"space.fighter.shooting.games.blazing.plume.new"), PACK_11(
				1,
				"space.fighter.shooting.games.booster.pack",
				"Mystery Gem-Epic Defense Booster",
				"Get Epic Defense Booster、10 Rare equipment keys、4800 Gems",
				"20.99", "space.fighter.shooting.games.booster.pack"), UPGRADE_6(
				1,
				"space.fighter.shooting.games.booster.upgrade",
				"Booster Upgrade Package",
				"Get Booster Parts*100Equipment Exp*2000", "0.99",
				"space.fighter.shooting.games.booster.upgrade"), NEW_24(1,
				"space.fighter.shooting.games.booster.upgrade.new",
				"Parts-Pack3",
				"Get Booster Parts*30Equipment Exp*3000", "0.99",
				"space.fighter.shooting.games.booster.upgrade.new"), NEW_25(
				1,
				"space.fighter.shooting.games.chest.new",
				"Chest Pack",
				"Get Super Chest*5 Advanced Chest*5", "5.99",
				"space.fighter.shooting.games.chest.new"), PACK1(1,
				"space.fighter.shooting.games.combat.pack1",
				"Combat Items Package 1",
				"Get Life*10Enhance Firepower*10", "0.99",
				"space.fighter.shooting.games.combat.pack1"), PACK2(1,
				"space.fighter.shooting.games.combat.pack2",
				"Combat Items Package 2",
				"Get Unlimited Firepower*10Gyratory Barrier*10", "0.99",
				"space.fighter.shooting.games.combat.pack2"), PACK_12(1,
				"space.fighter.shooting.games.core.pack",
				"Mystery Gem-Epic Defense Core Chip",
				"Get Epic Defense Core Chip、10 Rare equipment keys、2400 Gems",
				"10.99", "space.fighter.shooting.games.core.pack"), UPGRADE_7(
				1,
				"space.fighter.shooting.games.corechip.upgrade",
				"Core Chip Upgrade Package",
				"Get Core Chip Parts*100Equipment Exp*2000", "0.99",
				"space.fighter.shooting.games.corechip.upgrade"), NEW_26(1,
				"space.fighter.shooting.games.corechip.upgrade.new",
				"Parts-Pack4",
				"Get Core Chip Parts*30Equipment Exp*3000", "0.99",
				"space.fighter.shooting.games.corechip.upgrade.new"), LIMITPACK_3(
				1,
				"space.fighter.shooting.games.crack.key.limitpack",
				"Crack Key Limit Pack",
				"Get Crack Key*10Common lockbox*10", "1.99",
				"space.fighter.shooting.games.crack.key.limitpack"), PACK_13(1,
				"space.fighter.shooting.games.crack.keys.pack",
				"Crack Keys Pack",
				"Get 540 Gems10 Crack Keys100 Fuel", "2.99",
				"space.fighter.shooting.games.crack.keys.pack"), SUIT_1(1,
				"space.fighter.shooting.games.crit.suit",
				"Rare-[Crit Suit] Package",
				"Get Crit Engine*1Crit Chip*1Crit Energy core*1Crit Booster*1",
				"10.99", "space.fighter.shooting.games.crit.suit"), NEW_27(1,
				"space.fighter.shooting.games.crit.suit.new",
				"Suit Pack1",
				"Get Rareplus suit: Engine*1Chip*1 Energy core*1 Booster*1",
				"14.99", "space.fighter.shooting.games.crit.suit.new"), NEW_28(
				1,
				"space.fighter.shooting.games.cyclone.new",
				"A-Wingman Pack1",
				"Get Cyclone Piece*75Wingman Exp*4000", "4.99",
				"space.fighter.shooting.games.cyclone.new"), UNLOCK_5(1,
				"space.fighter.shooting.games.cyclone.unlock",
				"A-Wingman Get1", "Get wingman Cyclone *1", "5.99",
				"space.fighter.shooting.games.cyclone.unlock"), DAILYPACK1(1,
				"space.fighter.shooting.games.dailypack1",
				"Daily resources-Pack 1",
				"Get 360 Gems、15 No Ads Coupons、8000 wingman Exps", "1.99",
				"space.fighter.shooting.games.dailypack1"), DAILYPACK2(1,
				"space.fighter.shooting.games.dailypack2",
				"Daily resources-Pack 2",
				"Get 720 Gems、80 Engine Parts Parts、80 Core Chip Parts",
				"3.99", "space.fighter.shooting.games.dailypack2"), DAILYPACK3(
				1,
				"space.fighter.shooting.games.dailypack3",
				"Daily resources-Pack 3",
				"Get 360 Gems、80 Energy Core Parts、80 Booster Parts",
				"3.99", "space.fighter.shooting.games.dailypack3"), DAILYPACK4(
				1,
				"space.fighter.shooting.games.dailypack4",
				"Daily resources-Pack 4",
				"Get 2400 Gems、10 Rare equipment keys、5 space keys",
				"10.99", "space.fighter.shooting.games.dailypack4"), DAILYPACK5(
				1,
				"space.fighter.shooting.games.dailypack5",
				"Daily resources-Pack 5",
				"Get 6400 Gems、20 Rare equipment keys、10 space keys",
				"29.99", "space.fighter.shooting.games.dailypack5"), DAILYPACK6(
				1,
				"space.fighter.shooting.games.dailypack6",
				"Daily resources-Pack 6",
				"Get 13000 Gems、50 Rare equipment keys、20 space keys", "49.99",
				"space.fighter.shooting.games.dailypack6"), DAILYPACK7(1,
				"space.fighter.shooting.games.dailypack7",
				"Daily resources-Pack 7",
				"Get 30000 Gems、100 Rare equipment keys、50 space keys",
				"99.99", "space.fighter.shooting.games.dailypack7"), ARMOR(
				1,
				"space.fighter.shooting.games.dash.armor",
				"SS-class Ship [Dash Armor] Package",
				"Get Ship [Dash Armor]*1Coin*2500000", "20.99",
				"space.fighter.shooting.games.dash.armor"), NEW_29(1,
				"space.fighter.shooting.games.dash.armor.new", "Ship Pack1",
				"Get Ship Dash Armor*1Coin*500000", "35.99",
				"space.fighter.shooting.games.dash.armor.new"), BOOSTER(1,
				"space.fighter.shooting.games.defense.booster",
				"Epic-[Defense Booster] Package",
				"Get Defense Booster*1Equipment Exp*30000", "10.99",
				"space.fighter.shooting.games.defense.booster"), NEW_30(1,
				"space.fighter.shooting.games.defense.booster.new",
				"Equipment Pack1",
				"Get Defense Booster*1Equipment Exp*10000", "7.99",
				"space.fighter.shooting.games.defense.booster.new"), CHIP(
				1,
				"space.fighter.shooting.games.defense.chip",
				"Epic-[Defense Chip] Package",
				"Get Defense Chip*1Equipment Exp*10000", "5.99",
				"space.fighter.shooting.games.defense.chip"), NEW_31(1,
				"space.fighter.shooting.games.defense.chip.new",
				"Equipment Pack2",
				"Get Defense Chip*1Equipment Exp*10000", "7.99",
				"space.fighter.shooting.games.defense.chip.new"), ENERGYCORE(
				1,
				"space.fighter.shooting.games.defense.energycore",
				"Epic-[Defense Energy core] Package",
				"Get Defense Energy core*1Equipment Exp*30000", "10.99",
				"space.fighter.shooting.games.defense.energycore"), NEW_32(1,
				"space.fighter.shooting.games.defense.energycore.new",
				"Equipment Pack3",
				"Get Defense Energy core*1Equipment Exp*10000", "7.99",
				"space.fighter.shooting.games.defense.energycore.new"), ENGINE(
				1,
				"space.fighter.shooting.games.defense.engine",
				"Epic-[Defense Engine] Package",
				"Get Defense Engine*1Equipment Exp*10000", "5.99",
				"space.fighter.shooting.games.defense.engine"), NEW_33(1,
				"space.fighter.shooting.games.defense.engine.new",
				"Equipment Pack4",
				"Get Defense Engine*1Equipment Exp*10000", "7.99",
				"space.fighter.shooting.games.defense.engine.new"), SUIT_2(1,
				"space.fighter.shooting.games.defense.suit",
				"Rare-[Defense Suit] Package",
				"Get Defense Engine*1Defense Chip*1Defense Energy core*1Defense Booster*1",
				"3.99", "space.fighter.shooting.games.defense.suit"), NEW_34(1,
				"space.fighter.shooting.games.defense.suit.new",
				"Suit Pack2",
				"Get Rare suit: Engine*1 Chip*1 Energy core*1 Booster*1", "5.99",
				"space.fighter.shooting.games.defense.suit.new");

		/**
		 * The entries here use the values 1, 2 and 3, and only MONTHCARD and WEEKCARD use 3. The
		 * enum has no range check. An entry declared with any other int would be stored as given,
		 * so code that switches on type meets only these three values unless such an entry is
		 * added.
		 */
		public final int type;// 1 消耗性质 2永久生效 3月卡周卡
		/**
		 * Full dotted product identifier. getItemByPayId compares it with String.equals, so a
		 * match is exact and case-sensitive. A shortened form such as "noads", or one with
		 * different letter case, finds nothing.
		 */
		public final String payId;
		/**
		 * Display name shown with the item. It is not unique across entries (see NEW_10). PERMIT10
		 * uses a non-ASCII title, so whatever renders or stores titles has to handle Unicode text.
		 */
		public final String title;
		/**
		 * Free description text. Some descriptions use full-width punctuation such as 、 and ：. The
		 * text is kept exactly as written, and nothing here splits it into item names or counts.
		 */
		public final String des;
		/**
		 * Price kept as text with two decimals and no currency symbol, such as "4.99". Comparing
		 * these strings orders them as text, not as amounts: "10.99".compareTo("4.99") is negative
		 * because '1' sorts before '4'. Sorting, summing or comparing prices therefore needs a
		 * numeric conversion first. BigDecimal keeps the cents exact where double may not.
		 */
		public final String price;
		/**
		 * Store SKU. In the entries shown, it is the same string as payId; in PAIDPACK9, for
		 * example, both are "space.fighter.shooting.games.paidpack9". So getProductIdBySku returns
		 * its own argument whenever that argument is a listed SKU. Editing one of the two strings
		 * without the other makes the lookups resolve the entry under different ids.
		 */
		public final String sku;

		/**
		 * Stores its arguments as given, with no null, blank or format checks. Both lookups call
		 * equals on the stored payId or sku. A null there would throw NullPointerException as soon
		 * as a scan reached that entry, and every later entry would become unreachable. The values
		 * passed above are all non-null literals.
		 */
		private PayItem(int type, String payId, String title, String des,
                        String price, String sku) {
			// Each assignment targets a final field, so the value is fixed once the constant is
			// built during enum initialisation. It cannot be reassigned afterwards, which lets
			// callers read these fields from any thread without locking.
			this.type = type;
			// payId and sku are stored separately even where an entry passes equal strings. This
			// keeps the two lookups independent, so an entry can be given a different sku without
			// changing how getItemByPayId finds it.
			this.payId = payId;
			this.title = title;
			this.des = des;
			this.price = price;
			// sku is the only field getProductIdBySku compares against. Changing it for an entry
			// changes which SKU maps to that entry's payId and leaves getItemByPayId untouched.
			this.sku = sku;
		}

		/**
		 * Linear search from a product id to its entry. It walks the constants in declaration
		 * order and returns the first whose payId equals the argument, or null if none does. No
		 * map or cache is built, so each call costs time in proportion to the number of constants.
		 * Example: "space.fighter.shooting.games.noads" returns NOADS with type 2 and price
		 * "99.99", while "space.fighter.shooting.games.NOADS" returns null because the comparison
		 * is case-sensitive.
		 */
		public static PayItem getItemByPayId(String payId) {
			// values() returns a fresh copy of the constant array on each call, so every lookup
			// allocates one array. Because it is a copy, nothing a caller does to it can change
			// the enum.
			for (PayItem item : PayItem.values()) {
				// The stored payId is the receiver of equals, so a null argument does not throw.
				// equals(null) is false for every entry, and the loop falls through to return
				// null. An empty string likewise matches nothing, because each stored payId is a
				// non-empty literal.
				if (item.payId.equals(payId)) {
					// Returns at the first hit. If two entries ever shared a payId, the
					// earlier-declared one would always win, and the later one could not be
					// reached through this method.
					return item;
				}
			}
			// Null means not found. A caller that reads type, price or any other field from the
			// result without checking it first gets a NullPointerException for unknown or mistyped
			// ids.
			return null;
		}

		/**
		 * Maps a SKU back to a product id rather than to the entry, scanning the same way as
		 * getItemByPayId. Example: "space.fighter.shooting.games.1000gems" matches GEMS_1000 and
		 * returns that entry's payId, which is the same text. An unknown SKU returns an empty
		 * string.
		 */
		public static String getProductIdBySku(String sku) {
			// Same declaration-order walk as getItemByPayId, with one array copy per call from
			// values().
			for (PayItem item : PayItem.values()) {
				// The stored sku is the receiver, so a null argument compares false against every
				// entry and ends in the empty-string result, not an exception.
				if (item.sku.equals(sku)) {
					// Only the payId string leaves this method. A caller that also needs type or
					// price must pass it to getItemByPayId, which scans the enum a second time, so
					// a SKU-to-entry lookup costs two full passes in the worst case.
					return item.payId;
				}
			}
			// Unlike getItemByPayId, a miss here yields "" rather than null, so callers detect it
			// with isEmpty(). A null check alone would let a miss through as if it had matched.
			// Passing that "" on to getItemByPayId then returns null.
			return "";
		}

	}
}
