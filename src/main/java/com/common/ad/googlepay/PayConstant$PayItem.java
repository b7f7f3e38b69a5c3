/*
 * Defines the catalogue of purchasable products as enum constants, each binding a numeric type, a
 * product id, a display title, a description, a price string and a sku. Two static lookups search
 * that catalogue by linear scan in declaration order. getItemByPayId maps a product id back to its
 * constant and gives null on a miss. getProductIdBySku maps a sku to the product id and gives an
 * empty string on a miss. Nothing here changes after class initialization, because every field is
 * final and set once by the constructor.
 */
package com.common.ad.googlepay;

/**
 * Function: 支付常量.
 */
public enum PayConstant$PayItem {
    /**
     * Each constant passes its six arguments in the constructor's order: type, payId, title, des,
     * price, sku. In every constant shown, the second and sixth arguments are the same literal, so
     * payId and sku hold equal strings. If a new constant is given a sku that differs from its
     * payId, getProductIdBySku will start returning a string different from its argument for that
     * product.
     */
    PAIDPACK9(1, "space.fighter.shooting.games.paidpack9", "paidpack9", "Get30000gems250EXP Capsule (Large)100Recruit Ticket", "99.99", "space.fighter.shooting.games.paidpack9"),
    /**
     * PAIDPACK9 and PAIDPACK8 are declared first, while PAIDPACK1 to PAIDPACK7 come much later.
     * Declaration order is what values() returns and what ordinal() reports, so both lookups test
     * these two constants first. Moving or inserting constants shifts ordinals but leaves lookup
     * results unchanged, because no two constants here share a payId.
     */
    PAIDPACK8(1, "space.fighter.shooting.games.paidpack8", "paidpack8", "Get13000gems100EXP Capsule (Large)40Recruit Ticket", "49.99", "space.fighter.shooting.games.paidpack8"),
    /**
     * This is the first constant with type 2. This file stores the type number but never branches
     * on it, so its meaning is set only by code that reads the type field. The values used across
     * the catalogue are 1, 2 and 3.
     */
    STAGEFUND(2, "space.fighter.shooting.games.stagefund", "StageFund", "Unlock StageFund", "4.99", "space.fighter.shooting.games.stagefund"),
    STAGEFUNDPRO(2, "space.fighter.shooting.games.stagefundpro", "StageFundPro", "Unlock StageFund Pro", "10.99", "space.fighter.shooting.games.stagefundpro"),
    ENDLESSPASS1(2, "space.fighter.shooting.games.endlesspass1", "EndlessPass1", "Unlock Endless Stage Pass Tier1", "14.99", "space.fighter.shooting.games.endlesspass1"),
    ENDLESSPASS2(2, "space.fighter.shooting.games.endlesspass2", "EndlessPass2", "Unlock Endless Stage Pass Tier2", "20.99", "space.fighter.shooting.games.endlesspass2"),
    PART7DAY(1, "space.fighter.shooting.games.part7day", "Part7Day", "Unlock Part-shop Privileged weekly pass", "14.99", "space.fighter.shooting.games.part7day"),
    PARTSHOP1(1, "space.fighter.shooting.games.partshop1", "PartShop1", "Get Daily Parts Pack 1", "0.99", "space.fighter.shooting.games.partshop1"),
    PARTSHOP2(1, "space.fighter.shooting.games.partshop2", "PartShop2", "Get Daily Parts Pack 2", "0.99", "space.fighter.shooting.games.partshop2"),
    PARTSHOP3(1, "space.fighter.shooting.games.partshop3", "PartShop3", "Get Daily Parts Pack 3", "0.99", "space.fighter.shooting.games.partshop3"),
    PARTSHOP4(1, "space.fighter.shooting.games.partshop4", "PartShop4", "Get Daily Parts Pack 4", "0.99", "space.fighter.shooting.games.partshop4"),
    /**
     * AUTOBATTLE carries type 2 even though it sits among type 1 shop and pilot packs. Type is a
     * literal chosen per constant and is not derived from the name, the payId or the position in
     * the list.
     */
    AUTOBATTLE(2, "space.fighter.shooting.games.autobattle", "AutoBattle", "Unlock Auto-Battle Mode Privilege", "10.99", "space.fighter.shooting.games.autobattle"),
    ENDLESSPASS3(2, "space.fighter.shooting.games.endlesspass3", "EndlessPass3", "Unlock Endless Stage Pass Tier3", "20.99", "space.fighter.shooting.games.endlesspass3"),
    ENDLESSPASS4(2, "space.fighter.shooting.games.endlesspass4", "EndlessPass4", "Unlock Endless Stage Pass Tier4", "20.99", "space.fighter.shooting.games.endlesspass4"),
    ENDLESSPASS5(2, "space.fighter.shooting.games.endlesspass5", "EndlessPass5", "Unlock Endless Stage Pass Tier5", "20.99", "space.fighter.shooting.games.endlesspass5"),
    /**
     * The price is kept as text exactly as written, here "49.99". No currency code or locale is
     * stored with it, so any code that shows or compares it must supply those itself.
     */
    PILOTPRIVILEGE(1, "space.fighter.shooting.games.pilotprivilege", "PilotPrivilege", "Unlock Pilot-shop Privileged weekly pass", "49.99", "space.fighter.shooting.games.pilotprivilege"),
    PILOTSHOP1(1, "space.fighter.shooting.games.pilotshop1", "PilotShop1", "Get Daily Pilot Pack 1", "0.99", "space.fighter.shooting.games.pilotshop1"),
    PILOTSHOP2(1, "space.fighter.shooting.games.pilotshop2", "PilotShop2", "Get Daily Pilot Pack 2", "1.99", "space.fighter.shooting.games.pilotshop2"),
    PILOTSHOP3(1, "space.fighter.shooting.games.pilotshop3", "PilotShop3", "Get Daily Pilot Pack 3", "2.99", "space.fighter.shooting.games.pilotshop3"),
    PILOTSHOP4(1, "space.fighter.shooting.games.pilotshop4", "PilotShop4", "Get Daily Pilot Pack 4", "4.99", "space.fighter.shooting.games.pilotshop4"),
    PERMITNEW(1, "space.fighter.shooting.games.permitnew", "Permitnew", "Unlock Permit Pass", "10.99", "space.fighter.shooting.games.permitnew"),
    XUANWU1(1, "space.fighter.shooting.games.xuanwu1", "Xuanwu1", "Unlock Black Tortoise", "99.99", "space.fighter.shooting.games.xuanwu1"),
    /**
     * This des contains a full-width semicolon rather than an ASCII ';'. Splitting the text on ';'
     * would leave it as one piece.
     */
    XUANWU2(1, "space.fighter.shooting.games.xuanwu2", "Xuanwu2", "Unlock Black Tortoise；Get 3000 gems and 1000000 Coins", "99.99", "space.fighter.shooting.games.xuanwu2"),
    /**
     * XUANWU3 through XUANWU6 carry the identical des string while their prices are 59.99, 49.99,
     * 29.99 and 10.99. A product therefore cannot be identified from its description; only payId
     * or sku does that.
     */
    XUANWU3(1, "space.fighter.shooting.games.xuanwu3", "Xuanwu3", "Get 30 Black Tortoise Piecet3000 gems and 1000000 Coins", "59.99", "space.fighter.shooting.games.xuanwu3"),
    XUANWU4(1, "space.fighter.shooting.games.xuanwu4", "Xuanwu4", "Get 30 Black Tortoise Piecet3000 gems and 1000000 Coins", "49.99", "space.fighter.shooting.games.xuanwu4"),
    XUANWU5(1, "space.fighter.shooting.games.xuanwu5", "Xuanwu5", "Get 30 Black Tortoise Piecet3000 gems and 1000000 Coins", "29.99", "space.fighter.shooting.games.xuanwu5"),
    XUANWU6(1, "space.fighter.shooting.games.xuanwu6", "Xuanwu6", "Get 30 Black Tortoise Piecet3000 gems and 1000000 Coins", "10.99", "space.fighter.shooting.games.xuanwu6"),
    /**
     * MONTHCARD and WEEKCARD are the only constants with type 3. Their titles contain durations
     * such as "30 days" and "7 days", but nothing in this file parses those numbers out of the
     * text.
     */
    MONTHCARD(3, "space.fighter.shooting.games.monthcard", "Monthly card-30 days", "You can get 300 Gems3 No Ads Coupons sweeping 5 coupons and more everyday.", "4.99", "space.fighter.shooting.games.monthcard"),
    WEEKCARD(3, "space.fighter.shooting.games.weekcard", "Weekly card-7 days", "You can get 300 Gems3 No Ads Coupons sweeping 5 coupons and more every day.", "1.99", "space.fighter.shooting.games.weekcard"),
    /**
     * The rewards in this des are separated by the ideographic comma '、' rather than ','. Code
     * that splits a description into reward lines on ASCII commas would return the whole string
     * unsplit.
     */
    RESOURCES_PACK(1, "space.fighter.shooting.games.resources.pack", "Mystery Gem-Resources Pack", "Get 10000 wingman Exps、18000 Equipment Exps、360 Gems", "1.99", "space.fighter.shooting.games.resources.pack"),
    SCLASSHOLYBLADEPACK(1, "space.fighter.shooting.games.sclassholybladepack", "S-Ship Pack2", "Get Ship Holy Blade*1Coin*400000", "20.99", "space.fighter.shooting.games.sclassholybladepack"),
    SHIELD(1, "space.fighter.shooting.games.shield", "3-star S-class [Shield] Package", "Get Shield*4Wingman Exp*8000", "3.99", "space.fighter.shooting.games.shield"),
    /**
     * This des uses a full-width colon '：' after RARE, which differs from the ASCII ':' used in
     * some other descriptions such as DODGE_SUIT_NEW. Text matching on ':' will not find it here.
     */
    SHIP_PACK(1, "space.fighter.shooting.games.ship.pack", "Mystery Gem-ship pack", "Get RARE：SS Ship [Blazing Plume]4800 Gems500000 coins", "20.99", "space.fighter.shooting.games.ship.pack"),
    SIGHT_UPGRADE(1, "space.fighter.shooting.games.sight.upgrade", "Sight Upgrade Package", "Get Sight Parts*100Equipment Exp*2000", "0.99", "space.fighter.shooting.games.sight.upgrade"),
    SIGHT_UPGRADE_NEW(1, "space.fighter.shooting.games.sight.upgrade.new", "Parts-Pack7", "Get Sight Parts*30Equipment Exp*3000", "0.99", "space.fighter.shooting.games.sight.upgrade.new"),
    SONIC_TRACER(1, "space.fighter.shooting.games.sonic.tracer", "S-class [Sonic Tracer] Package", "Get Sonic Tracer Piece*200Coin*1000000", "3.99", "space.fighter.shooting.games.sonic.tracer"),
    SONIC_TRACER_NEW(1, "space.fighter.shooting.games.sonic.tracer.new", "A-Ship Pack2", "Get Ship Phantom Phantom Piece*75Coin*250000", "14.99", "space.fighter.shooting.games.sonic.tracer.new"),
    SONIC_UNLOCK(1, "space.fighter.shooting.games.sonic.unlock", "S-Ship Get1", "Get Ship Sonic Tracer*1", "29.99", "space.fighter.shooting.games.sonic.unlock"),
    SPACE_KEY(1, "space.fighter.shooting.games.space.key", "Space Key Package", "Get Space Key*10Coin*15000", "4.99", "space.fighter.shooting.games.space.key"),
    SPACE_KEY_NEW(1, "space.fighter.shooting.games.space.key.new", "Space Key Pack", "Get Space Key*10Coin*45000", "7.99", "space.fighter.shooting.games.space.key.new"),
    SPACEKEY_PACK(1, "space.fighter.shooting.games.spacekey.pack", "Mystery Gem-Space Pack key", "Get 10 supply keys、10 space keys、720 Gems", "3.99", "space.fighter.shooting.games.spacekey.pack"),
    SSSSHIPPACK1(1, "space.fighter.shooting.games.sssshippack1", "SSS-Ship Pack1", "Azure Dragon*1 Coin*800000", "99.99", "space.fighter.shooting.games.sssshippack1"),
    /**
     * STORM_NEW shares the title "A-Wingman Pack1" with CYCLONE_NEW further down, and both are
     * priced 4.99. Titles are therefore not unique, so a title-to-constant lookup would be
     * ambiguous, and lookups use payId or sku instead.
     */
    STORM_NEW(1, "space.fighter.shooting.games.storm.new", "A-Wingman Pack1", "Get Storm Piece*75Wingman Exp*4000", "4.99", "space.fighter.shooting.games.storm.new"),
    SUIT_PACK(1, "space.fighter.shooting.games.suit.pack", "Mystery Gem- Crit Suit equipment Pack", "Get purple injury crit suit and 6400 Gems", "29.99", "space.fighter.shooting.games.suit.pack"),
    SUPPLY_KEY(1, "space.fighter.shooting.games.supply.key", "Supply Key Package", "Get Supply Key*10Coin*15000", "1.99", "space.fighter.shooting.games.supply.key"),
    SUPPLY_KEY_NEW(1, "space.fighter.shooting.games.supply.key.new", "Supply Key Pack", "Get Supply Key*10Coin*30000", "3.99", "space.fighter.shooting.games.supply.key.new"),
    THUNDERBOLT(1, "space.fighter.shooting.games.thunderbolt", "3-star S-class [Thunderbolt] Package", "Get Thunderbolt*4Wingman Exp*8000", "3.99", "space.fighter.shooting.games.thunderbolt"),
    /**
     * THUNDERBOLT_NEW and PULSE_NEW both have the title "S-Wingman Pack1" and the price "14.99".
     * Only their payId, sku and des tell them apart.
     */
    THUNDERBOLT_NEW(1, "space.fighter.shooting.games.thunderbolt.new", "S-Wingman Pack1", "Get Thunderbolt Piece*75Wingman Exp*12000", "14.99", "space.fighter.shooting.games.thunderbolt.new"),
    THUNDERBOLT_UNLOCK(1, "space.fighter.shooting.games.thunderbolt.unlock", "S-Wingman Get1", "Get wingman Thunderbolt *1", "20.99", "space.fighter.shooting.games.thunderbolt.unlock"),
    THUNDERSTORM(1, "space.fighter.shooting.games.thunderstorm", "3-star S-class [Thunderstorm] Package", "Get Thunderstorm*4Wingman Exp*8000", "3.99", "space.fighter.shooting.games.thunderstorm"),
    TREASURE_BOX_PACK(1, "space.fighter.shooting.games.treasure.box.pack", "Super Treasure Box Pack", "Get 1800 Gems10 Super Treasure Box3 Crack Keys", "7.99", "space.fighter.shooting.games.treasure.box.pack"),
    WEAPON_UPGRADE(1, "space.fighter.shooting.games.weapon.upgrade", "Weapon Upgrade Package", "Get Weapon Parts*100Equipment Exp*2000", "0.99", "space.fighter.shooting.games.weapon.upgrade"),
    WEAPON_UPGRADE_NEW(1, "space.fighter.shooting.games.weapon.upgrade.new", "Parts-Pack8", "Get Weapon Parts*30Equipment Exp*3000", "0.99", "space.fighter.shooting.games.weapon.upgrade.new"),
    /**
     * WEEKLYCARD_NEW is type 1, while WEEKCARD above is type 3, even though both descriptions
     * promise rewards every day for 7 days. Type follows the literal given to each constant, not
     * the wording of its description.
     */
    WEEKLYCARD_NEW(1, "space.fighter.shooting.games.weeklycard.new", "Weekly card", "Get 360 Gems immediately after purchase. You can get 300 Gems3 No Ads Coupons sweeping 5 coupons and a series of privileges every day for 7 days", "1.99", "space.fighter.shooting.games.weeklycard.new"),
    WEEKLYPACK1(1, "space.fighter.shooting.games.weeklypack1", "Weekly resources-Pack 1", "Get 360 Gems、10 No Ads Coupons、10 Sweep Coupons", "1.99", "space.fighter.shooting.games.weeklypack1"),
    WEEKLYPACK2(1, "space.fighter.shooting.games.weeklypack2", "Weekly resources-Pack 2", "Get 720 Gems、10 supply keys、20000 Equipment Exps", "3.99", "space.fighter.shooting.games.weeklypack2"),
    WEEKLYPACK3(1, "space.fighter.shooting.games.weeklypack3", "Weekly resources-Pack 3", "Get 2400 Gems、wingsman [Prime]、5000 wingman Exps", "10.99", "space.fighter.shooting.games.weeklypack3"),
    WEEKLYPACK4(1, "space.fighter.shooting.games.weeklypack4", "Weekly resources-Pack 4", "Get 6400 Gems、20 space keys、30 supply keys", "29.99", "space.fighter.shooting.games.weeklypack4"),
    WEEKLYPACK5(1, "space.fighter.shooting.games.weeklypack5", "Weekly resources-Pack 5", "Get 9600 Gems、SS-class ship：Dash Armor、20000 wingman Exps", "40.99", "space.fighter.shooting.games.weeklypack5"),
    WEEKLYPACK6(1, "space.fighter.shooting.games.weeklypack6", "Weekly resources-Pack 6", "Get 13000 Gems、50 space keys、50 supply keys", "49.99", "space.fighter.shooting.games.weeklypack6"),
    WEEKLYPACK7(1, "space.fighter.shooting.games.weeklypack7", "Weekly resources-Pack 7", "Get 30000 Gems、SS-class ship：Dash Armor、50 space keys", "99.99", "space.fighter.shooting.games.weeklypack7"),
    WIND_SPIRIT(1, "space.fighter.shooting.games.wind.spirit", "3-star S-class [Wind spirit] Package", "Get Wind spirit*4Wingman Exp*8000", "3.99", "space.fighter.shooting.games.wind.spirit"),
    WINGMAN_EXP(1, "space.fighter.shooting.games.wingman.exp", "Wingman Exp Package", "Get Wingman Exp*5000Coin*20000", "0.99", "space.fighter.shooting.games.wingman.exp"),
    WINGMAN_PACK(1, "space.fighter.shooting.games.wingman.pack", "Mystery Gem-wingman pack", "Get RARE：SS wingman [Blast]2400 Gems8000 wingman Exps", "10.99", "space.fighter.shooting.games.wingman.pack"),
    PHANTOM(1, "space.fighter.shooting.games.phantom", "A-class Ship [Phantom] Package", "Get Phantom Piece*125Coin*500000", "4.99", "space.fighter.shooting.games.phantom"),
    PHANTOM_NEW(1, "space.fighter.shooting.games.phantom.new", "S-Ship Pack1", "Get Ship Sonic Tracer*1Coin*400000", "20.99", "space.fighter.shooting.games.phantom.new"),
    PHANTOM_UNLOCK(1, "space.fighter.shooting.games.phantom.unlock", "A-Ship Get1", "Get Ship Phantom*1", "20.99", "space.fighter.shooting.games.phantom.unlock"),
    /**
     * The PIECEPACK constants run 0, 1, 10 to 16, then 2 to 9. That is string order of the suffix,
     * not numeric order, so values() lists PIECEPACK10 right after PIECEPACK1.
     */
    PIECEPACK0(1, "space.fighter.shooting.games.piecepack0", "piece-pack0", "Azure Dragon Piece*100 Coin*500000", "49.99", "space.fighter.shooting.games.piecepack0"),
    PIECEPACK1(1, "space.fighter.shooting.games.piecepack1", "piece pack1", "Fire Dragon Piece*100 Coin*50000", "3.99", "space.fighter.shooting.games.piecepack1"),
    PIECEPACK10(1, "space.fighter.shooting.games.piecepack10", "piece pack10", "Surfer Piece*100 Wingman Exp*1500", "1.99", "space.fighter.shooting.games.piecepack10"),
    PIECEPACK11(1, "space.fighter.shooting.games.piecepack11", "piece pack11", "Cyclone Piece*100 Wingman Exp*3000", "4.99", "space.fighter.shooting.games.piecepack11"),
    PIECEPACK12(1, "space.fighter.shooting.games.piecepack12", "piece pack12", "Storm Piece*100 Wingman Exp*3000", "4.99", "space.fighter.shooting.games.piecepack12"),
    PIECEPACK13(1, "space.fighter.shooting.games.piecepack13", "piece pack13", "Pulse Piece*100 Wingman Exp*6000", "10.99", "space.fighter.shooting.games.piecepack13"),
    PIECEPACK14(1, "space.fighter.shooting.games.piecepack14", "piece pack14", "Thunderbolt Piece*100 Wingman Exp*6000", "10.99", "space.fighter.shooting.games.piecepack14"),
    PIECEPACK15(1, "space.fighter.shooting.games.piecepack15", "piece pack15", "Prime Piece*100 Wingman Exp*9000", "14.99", "space.fighter.shooting.games.piecepack15"),
    PIECEPACK16(1, "space.fighter.shooting.games.piecepack16", "piece pack16", "Radiance Piece*100 Wingman Exp*9000", "14.99", "space.fighter.shooting.games.piecepack16"),
    PIECEPACK2(1, "space.fighter.shooting.games.piecepack2", "piece pack2", "Silver Wolf Piece*100 Coin*50000", "3.99", "space.fighter.shooting.games.piecepack2"),
    PIECEPACK3(1, "space.fighter.shooting.games.piecepack3", "piece pack3", "Thunder Lord Piece*100 Coin*100000", "10.99", "space.fighter.shooting.games.piecepack3"),
    PIECEPACK4(1, "space.fighter.shooting.games.piecepack4", "piece pack4", "Phantom Piece*100 Coin*100000", "10.99", "space.fighter.shooting.games.piecepack4"),
    PIECEPACK5(1, "space.fighter.shooting.games.piecepack5", "piece pack5", "Sonic Tracer Piece*100 Coin*200000", "20.99", "space.fighter.shooting.games.piecepack5"),
    PIECEPACK6(1, "space.fighter.shooting.games.piecepack6", "piece pack6", "Holy Blade Piece*100 Coin*200000", "20.99", "space.fighter.shooting.games.piecepack6"),
    PIECEPACK7(1, "space.fighter.shooting.games.piecepack7", "piece pack7", "Blazing Plume Piece*100 Coin*300000", "29.99", "space.fighter.shooting.games.piecepack7"),
    PIECEPACK8(1, "space.fighter.shooting.games.piecepack8", "piece pack8", "Dash Armor Piece*100 Coin*300000", "29.99", "space.fighter.shooting.games.piecepack8"),
    PIECEPACK9(1, "space.fighter.shooting.games.piecepack9", "piece pack9", "Shield Piece*100 Wingman Exp*1500", "1.99", "space.fighter.shooting.games.piecepack9"),
    PRIME(1, "space.fighter.shooting.games.prime", "SS-class [Prime] Package", "Get Prime*1Wingman Exp*20000", "10.99", "space.fighter.shooting.games.prime"),
    PRIME_NEW(1, "space.fighter.shooting.games.prime.new", "SS-Wingman Pack1", "Get Prime*1Wingman Exp*20000", "24.99", "space.fighter.shooting.games.prime.new"),
    /**
     * PRIZEWHEEL is the only type 2 constant among this run of type 1 entries. Its des text is
     * kept verbatim, spelling included, and is returned as-is wherever des is read.
     */
    PRIZEWHEEL(2, "space.fighter.shooting.games.prizewheel", "Prize wheel", "The daily activiton prize wheel will rotate 1 more permanently", "1.99", "space.fighter.shooting.games.prizewheel"),
    PULSE_NEW(1, "space.fighter.shooting.games.pulse.new", "S-Wingman Pack1", "Get Pulse Piece*75Wingman Exp*12000", "14.99", "space.fighter.shooting.games.pulse.new"),
    RADIANCE_NEW(1, "space.fighter.shooting.games.radiance.new", "SS-Wingman Pack2", "Get Radiance*1Wingman Exp*20000", "24.99", "space.fighter.shooting.games.radiance.new"),
    RADIANCE_UNLOCK(1, "space.fighter.shooting.games.radiance.unlock", "SS-Wingman Get1", "Get wingman Radiance *1", "29.99", "space.fighter.shooting.games.radiance.unlock"),
    DODGE_SUIT(1, "space.fighter.shooting.games.dodge.suit", "Epic-[Dodge Suit] Package", "Get Dodge Weapon*1Dodge Sight*1Dodge Armor *1Dodge barrier Screen*1", "20.99", "space.fighter.shooting.games.dodge.suit"),
    DODGE_SUIT_NEW(1, "space.fighter.shooting.games.dodge.suit.new", "Suit Pack3", "Get Epic suit: Weapon*1Sight*1Armor*1barrier Screen*1", "24.99", "space.fighter.shooting.games.dodge.suit.new"),
    ENERGY_PACK(1, "space.fighter.shooting.games.energy.pack", "Mystery Gem-Epic Defense Energy Core", "Get Epic Defense Energy Core、10 Rare equipment keys、4800 Gems", "20.99", "space.fighter.shooting.games.energy.pack"),
    ENERGY_UPGRADE(1, "space.fighter.shooting.games.energy.upgrade", "Energy Core Upgrade Package", "Get Energy Core Parts*100Equipment Exp*2000", "0.99", "space.fighter.shooting.games.energy.upgrade"),
    ENERGY_UPGRADE_NEW(1, "space.fighter.shooting.games.energy.upgrade.new", "Parts-Pack5", "Get Energy Core Parts*30Equipment Exp*3000", "0.99", "space.fighter.shooting.games.energy.upgrade.new"),
    ENGINE_PACK(1, "space.fighter.shooting.games.engine.pack", "Mystery Gem-Epic Defense Engine", "Get Epic Defense Engine 、10 Rare equipment keys、2400 Gems", "10.99", "space.fighter.shooting.games.engine.pack"),
    ENGINE_UPGRADE(1, "space.fighter.shooting.games.engine.upgrade", "Engine Upgrade Package", "Get Engine Parts*100Equipment Exp*2000", "0.99", "space.fighter.shooting.games.engine.upgrade"),
    ENGINE_UPGRADE_NEW(1, "space.fighter.shooting.games.engine.upgrade.new", "Parts-Pack6", "Get Engine Parts*30Equipment Exp*3000", "0.99", "space.fighter.shooting.games.engine.upgrade.new"),
    EQUIPMENT_EXP(1, "space.fighter.shooting.games.equipment.exp", "Equipment Exp Package", "Get Equipment Exp*30000Coin*50000", "0.99", "space.fighter.shooting.games.equipment.exp"),
    EQUIPMENT_PACK(1, "space.fighter.shooting.games.equipment.pack", "Mystery Gem-equipment", "Get purple injury crit suit and 4800 Gems", "20.99", "space.fighter.shooting.games.equipment.pack"),
    EVOLVEKEY_PACK(1, "space.fighter.shooting.games.evolvekey.pack", "Mystery Gem-Equipment Evolve key", "Get 80 Battery Parts、80 Sight Parts、80 Mecha Parts、80 Block Screen Parts、720 Gems", "3.99", "space.fighter.shooting.games.evolvekey.pack"),
    EXPLORE_KEY_NEW(1, "space.fighter.shooting.games.explore.key.new", "Explore Pack1", "Get Explore Key*5 Advanced Chest*10", "5.99", "space.fighter.shooting.games.explore.key.new"),
    FIRSTCHARGE(1, "space.fighter.shooting.games.firstcharge", "First charge", "Get a Rare S ship:[Sonic Tracer]、lots of Gem  and Purple Kill suit.", "0.99", "space.fighter.shooting.games.firstcharge"),
    FUEL_LIMITPACK(1, "space.fighter.shooting.games.fuel.limitpack", "Fuel Limit Pack", "Get Fuel*50No Ads Coupon*10", "1.99", "space.fighter.shooting.games.fuel.limitpack"),
    FUEL_NEW(1, "space.fighter.shooting.games.fuel.new", "Explore Pack2", "Get Fuel*70No Ads Coupon*10", "1.99", "space.fighter.shooting.games.fuel.new"),
    LOCKBOX_LIMITPACK(1, "space.fighter.shooting.games.lockbox.limitpack", "lockbox Limit Pack", "Get Super lockbox*10Advanced lockbox*10", "5.99", "space.fighter.shooting.games.lockbox.limitpack"),
    MEDAL_EXP(1, "space.fighter.shooting.games.medal.exp", "Medal exp", "Obtain 1000 medal exp after purchasedcan repeatable purchase", "0.99", "space.fighter.shooting.games.medal.exp"),
    MEDAL_LIMITPACK(1, "space.fighter.shooting.games.medal.limitpack", "Medal Limit Pack", "Get Gold Star medal*10Medal of Honor*5", "3.99", "space.fighter.shooting.games.medal.limitpack"),
    MEDAL_NEW(1, "space.fighter.shooting.games.medal.new", "Medal Pack", "Get Gold Star medal*5Medal of Honor*5", "4.99", "space.fighter.shooting.games.medal.new"),
    MONTHLYCARD_NEW(1, "space.fighter.shooting.games.monthlycard.new", "Monthly card", "Get 1000 Gems immediately after purchase. You can get 1000 Gems3 No Ads Coupons sweeping 5 coupons and a series of privileges every day for 30 days", "4.99", "space.fighter.shooting.games.monthlycard.new"),
    /**
     * NOADS and the three NOADS_* constants after it are type 2. ADV_NOADS_COUPON and
     * ADV_NOADS_COUPON_NEW below are type 1, so a shared word in the payId does not imply a shared
     * type.
     */
    NOADS(2, "space.fighter.shooting.games.noads", "NO-ADS", "Remove ads permanently", "99.99", "space.fighter.shooting.games.noads"),
    NOADS_COUPON(2, "space.fighter.shooting.games.noads.coupon", "No Ads Coupon Package", "Get No Ads Coupon*20Coin*15000", "1.99", "space.fighter.shooting.games.noads.coupon"),
    NOADS_COUPON_NEW(2, "space.fighter.shooting.games.noads.coupon.new", "No Ads Pack2", "Get No Ads Coupon*10Coin*15000", "1.99", "space.fighter.shooting.games.noads.coupon.new"),
    NOADS_PACK(2, "space.fighter.shooting.games.noads.pack", "Mystery Gem-No Ads Coupons Pack", "Get 20 No Ads Coupons、20 Sweep Coupons、360 Gems", "1.99", "space.fighter.shooting.games.noads.pack"),
    PAIDPACK1(1, "space.fighter.shooting.games.paidpack1", "Paid Pack1", "Get Gem*360 No Ads Coupon*10", "1.99", "space.fighter.shooting.games.paidpack1"),
    PAIDPACK2(1, "space.fighter.shooting.games.paidpack2", "Paid Pack2", "Get Gem*540 Explore Key*10Fuel*40", "2.99", "space.fighter.shooting.games.paidpack2"),
    PAIDPACK3(1, "space.fighter.shooting.games.paidpack3", "Paid Pack3", "Get Gem*720 Supply Key*10 Advanced Equipment Key*2", "3.99", "space.fighter.shooting.games.paidpack3"),
    PAIDPACK4(1, "space.fighter.shooting.games.paidpack4", "Paid Pack4", "Get Gem*720 Silver medal*5 Certificate of Honor*5", "3.99", "space.fighter.shooting.games.paidpack4"),
    PAIDPACK5(1, "space.fighter.shooting.games.paidpack5", "Paid Pack5", "Get Gem*1800 Super Chest*5 Explore Key*5", "7.99", "space.fighter.shooting.games.paidpack5"),
    PAIDPACK6(1, "space.fighter.shooting.games.paidpack6", "Paid Pack6", "Get Gem*2400 Space Key*10 Advanced Equipment Key*10", "10.99", "space.fighter.shooting.games.paidpack6"),
    PAIDPACK7(1, "space.fighter.shooting.games.paidpack7", "Paid Pack7", "Get Gem*6400 Space Key*25 Advanced Equipment Key*25", "29.99", "space.fighter.shooting.games.paidpack7"),
    /**
     * PERMIT is followed by PERMIT10 and then PERMIT2 to PERMIT9. This is the same string ordering
     * seen in the PIECEPACK run, so the numeric suffix cannot be read from ordinal().
     */
    PERMIT(2, "space.fighter.shooting.games.permit", "Medal permit", "Get RARE SS Ship Blazing PlumePurpleplus universal suit and Purple injury reduction suit", "10.99", "space.fighter.shooting.games.permit"),
    /**
     * This title is written in Chinese characters, while PERMIT2 to PERMIT9 use English "Medal
     * permit-N". The title field returns whichever text is stored, and no translation happens in
     * this file.
     */
    PERMIT10(2, "space.fighter.shooting.games.permit10", "战令-10", "Get RARE SS Ship Dash Armorspace keys and  supply keys", "10.99", "space.fighter.shooting.games.permit10"),
    /**
     * PERMIT2 through PERMIT9 and PERMIT10 share one des string and the price "10.99", so again
     * only payId and sku distinguish them.
     */
    PERMIT2(2, "space.fighter.shooting.games.permit2", "Medal permit-2", "Get RARE SS Ship Dash Armorspace keys and  supply keys", "10.99", "space.fighter.shooting.games.permit2"),
    PERMIT3(2, "space.fighter.shooting.games.permit3", "Medal permit-3", "Get RARE SS Ship Dash Armorspace keys and  supply keys", "10.99", "space.fighter.shooting.games.permit3"),
    PERMIT4(2, "space.fighter.shooting.games.permit4", "Medal permit-4", "Get RARE SS Ship Dash Armorspace keys and  supply keys", "10.99", "space.fighter.shooting.games.permit4"),
    PERMIT5(2, "space.fighter.shooting.games.permit5", "Medal permit-5", "Get RARE SS Ship Dash Armorspace keys and  supply keys", "10.99", "space.fighter.shooting.games.permit5"),
    PERMIT6(2, "space.fighter.shooting.games.permit6", "Medal permit-6", "Get RARE SS Ship Dash Armorspace keys and  supply keys", "10.99", "space.fighter.shooting.games.permit6"),
    PERMIT7(2, "space.fighter.shooting.games.permit7", "Medal permit-7", "Get RARE SS Ship Dash Armorspace keys and  supply keys", "10.99", "space.fighter.shooting.games.permit7"),
    PERMIT8(2, "space.fighter.shooting.games.permit8", "Medal permit-8", "Get RARE SS Ship Dash Armorspace keys and  supply keys", "10.99", "space.fighter.shooting.games.permit8"),
    PERMIT9(2, "space.fighter.shooting.games.permit9", "Medal permit-9", "Get RARE SS Ship Dash Armorspace keys and  supply keys", "10.99", "space.fighter.shooting.games.permit9"),
    /**
     * The GEMS_ constants appear as 1000, 13000, 180, 2400, 30000, 4800, which is string order of
     * the amount, not numeric order or price order. Sorting by price also needs numeric parsing:
     * "10.99".compareTo("4.99") is negative because '1' sorts before '4', yet 10.99 is larger than
     * 4.99.
     */
    GEMS_1000(1, "space.fighter.shooting.games.1000gems", "1000 gems", "Get 1000 gems", "4.99", "space.fighter.shooting.games.1000gems"),
    GEMS_13000(1, "space.fighter.shooting.games.13000gems", "13000 gems", "Get 13000 gems", "49.99", "space.fighter.shooting.games.13000gems"),
    GEMS_180(1, "space.fighter.shooting.games.180gems", "180 gems", "Get 180 gems", "0.99", "space.fighter.shooting.games.180gems"),
    GEMS_2400(1, "space.fighter.shooting.games.2400gems", "2400 gems", "Get 2400 gems", "10.99", "space.fighter.shooting.games.2400gems"),
    GEMS_30000(1, "space.fighter.shooting.games.30000gems", "30000 gems", "Get 30000 gems", "99.99", "space.fighter.shooting.games.30000gems"),
    GEMS_4800(1, "space.fighter.shooting.games.4800gems", "4800 gems", "Get 4800 gems", "20.99", "space.fighter.shooting.games.4800gems"),
    /**
     * The ACTIVITYPACK1 to ACTIVITYPACK5 titles are identical to the lower-case suffix of their
     * payIds. Any similar-looking match between a title and a payId elsewhere in the catalogue is
     * just coincidence, and the lookups never compare titles.
     */
    ACTIVITYPACK1(1, "space.fighter.shooting.games.activitypack1", "activitypack1", "Get 240 Gems3 Summon Ticket", "1.99", "space.fighter.shooting.games.activitypack1"),
    ACTIVITYPACK2(1, "space.fighter.shooting.games.activitypack2", "activitypack2", "Get 1360 Gems12 Summon Ticket", "10.99", "space.fighter.shooting.games.activitypack2"),
    ACTIVITYPACK3(1, "space.fighter.shooting.games.activitypack3", "activitypack3", "Get 2560 Gems20 Summon Ticket", "20.99", "space.fighter.shooting.games.activitypack3"),
    ACTIVITYPACK4(1, "space.fighter.shooting.games.activitypack4", "activitypack4", "Get 6560 Gems40 Summon Ticket", "49.99", "space.fighter.shooting.games.activitypack4"),
    ACTIVITYPACK5(1, "space.fighter.shooting.games.activitypack5", "activitypack5", "Get 12960 Gems70 Summon Ticket", "99.99", "space.fighter.shooting.games.activitypack5"),
    ADV_EQUIPMENT_EXP(1, "space.fighter.shooting.games.adv.equipment.exp", "Advanced Equipment Exp Package", "Get Equipment Exp*100000Coin*80000", "1.99", "space.fighter.shooting.games.adv.equipment.exp"),
    ADV_EQUIPMENT_KEY(1, "space.fighter.shooting.games.adv.equipment.key", "Equip-Key Package", "Get Advanced Equipment Key*10Equipment Exp*10000", "3.99", "space.fighter.shooting.games.adv.equipment.key"),
    ADV_NOADS_COUPON(1, "space.fighter.shooting.games.adv.noads.coupon", "Advanced No Ads Coupon Package", "Get No Ads Coupon*100Coin*15000", "5.99", "space.fighter.shooting.games.adv.noads.coupon"),
    ADV_NOADS_COUPON_NEW(1, "space.fighter.shooting.games.adv.noads.coupon.new", "No Ads Pack1", "Get No Ads Coupon*30Coin*30000", "5.99", "space.fighter.shooting.games.adv.noads.coupon.new"),
    ADV_WINGMAN_EXP(1, "space.fighter.shooting.games.adv.wingman.exp", "Advanced Wingman Exp Package", "Get Wingman Exp*30000Coin*50000", "3.99", "space.fighter.shooting.games.adv.wingman.exp"),
    /**
     * ARMOR_UNLOCK and DASH_ARMOR_NEW both use the title "Ship Pack1" and des text naming Dash
     * Armor. Their prices differ, 49.99 against 35.99, so a lookup by title could return either
     * product at a different price.
     */
    ARMOR_UNLOCK(1, "space.fighter.shooting.games.armor.unlock", "Ship Pack1", "Get Ship Dash Armor*1", "49.99", "space.fighter.shooting.games.armor.unlock"),
    ARMOR_UPGRADE(1, "space.fighter.shooting.games.armor.upgrade", "Armor Upgrade Package", "Get Armor Parts*100Equipment Exp*2000", "0.99", "space.fighter.shooting.games.armor.upgrade"),
    ARMOR_UPGRADE_NEW(1, "space.fighter.shooting.games.armor.upgrade.new", "Parts-Pack1", "Get Armor Parts*30Equipment Exp*3000", "0.99", "space.fighter.shooting.games.armor.upgrade.new"),
    BARRIER_UPGRADE(1, "space.fighter.shooting.games.barrier.upgrade", "Barrier Screen Upgrade Package", "Get Barrier Screen Parts*100Equipment Exp*2000", "0.99", "space.fighter.shooting.games.barrier.upgrade"),
    BARRIER_UPGRADE_NEW(1, "space.fighter.shooting.games.barrier.upgrade.new", "Parts-Pack2", "Get Barrier Parts*30Equipment Exp*3000", "0.99", "space.fighter.shooting.games.barrier.upgrade.new"),
    BLASTER(1, "space.fighter.shooting.games.blaster", "SS-class Wingman [Blaster] Package", "Get Blaster*1Wingman Exp*20000", "10.99", "space.fighter.shooting.games.blaster"),
    BLAZING_PLUME(1, "space.fighter.shooting.games.blazing.plume", "SS-class Ship [Blazing Plume] Package", "Get Ship [Blazing Plume]*1Coin*2500000", "29.99", "space.fighter.shooting.games.blazing.plume"),
    /**
     * BLAZING_PLUME_NEW and DASH_ARMOR_NEW are priced "35.99". They still parse as ordinary
     * two-decimal strings like every other price in the catalogue.
     */
    BLAZING_PLUME_NEW(1, "space.fighter.shooting.games.blazing.plume.new", "SS-Ship Pack1", "Get Ship Blazing Plume*1Coin*500000", "35.99", "space.fighter.shooting.games.blazing.plume.new"),
    BOOSTER_PACK(1, "space.fighter.shooting.games.booster.pack", "Mystery Gem-Epic Defense Booster", "Get Epic Defense Booster、10 Rare equipment keys、4800 Gems", "20.99", "space.fighter.shooting.games.booster.pack"),
    BOOSTER_UPGRADE(1, "space.fighter.shooting.games.booster.upgrade", "Booster Upgrade Package", "Get Booster Parts*100Equipment Exp*2000", "0.99", "space.fighter.shooting.games.booster.upgrade"),
    BOOSTER_UPGRADE_NEW(1, "space.fighter.shooting.games.booster.upgrade.new", "Parts-Pack3", "Get Booster Parts*30Equipment Exp*3000", "0.99", "space.fighter.shooting.games.booster.upgrade.new"),
    CHEST_NEW(1, "space.fighter.shooting.games.chest.new", "Chest Pack", "Get Super Chest*5 Advanced Chest*5", "5.99", "space.fighter.shooting.games.chest.new"),
    COMBAT_PACK1(1, "space.fighter.shooting.games.combat.pack1", "Combat Items Package 1", "Get Life*10Enhance Firepower*10", "0.99", "space.fighter.shooting.games.combat.pack1"),
    COMBAT_PACK2(1, "space.fighter.shooting.games.combat.pack2", "Combat Items Package 2", "Get Unlimited Firepower*10Gyratory Barrier*10", "0.99", "space.fighter.shooting.games.combat.pack2"),
    CORE_PACK(1, "space.fighter.shooting.games.core.pack", "Mystery Gem-Epic Defense Core Chip", "Get Epic Defense Core Chip、10 Rare equipment keys、2400 Gems", "10.99", "space.fighter.shooting.games.core.pack"),
    CORECHIP_UPGRADE(1, "space.fighter.shooting.games.corechip.upgrade", "Core Chip Upgrade Package", "Get Core Chip Parts*100Equipment Exp*2000", "0.99", "space.fighter.shooting.games.corechip.upgrade"),
    CORECHIP_UPGRADE_NEW(1, "space.fighter.shooting.games.corechip.upgrade.new", "Parts-Pack4", "Get Core Chip Parts*30Equipment Exp*3000", "0.99", "space.fighter.shooting.games.corechip.upgrade.new"),
    CRACK_KEY_LIMITPACK(1, "space.fighter.shooting.games.crack.key.limitpack", "Crack Key Limit Pack", "Get Crack Key*10Common lockbox*10", "1.99", "space.fighter.shooting.games.crack.key.limitpack"),
    CRACK_KEYS_PACK(1, "space.fighter.shooting.games.crack.keys.pack", "Crack Keys Pack", "Get 540 Gems10 Crack Keys100 Fuel", "2.99", "space.fighter.shooting.games.crack.keys.pack"),
    CRIT_SUIT(1, "space.fighter.shooting.games.crit.suit", "Rare-[Crit Suit] Package", "Get Crit Engine*1Crit Chip*1Crit Energy core*1Crit Booster*1", "10.99", "space.fighter.shooting.games.crit.suit"),
    CRIT_SUIT_NEW(1, "space.fighter.shooting.games.crit.suit.new", "Suit Pack1", "Get Rareplus suit: Engine*1Chip*1 Energy core*1 Booster*1", "14.99", "space.fighter.shooting.games.crit.suit.new"),
    CYCLONE_NEW(1, "space.fighter.shooting.games.cyclone.new", "A-Wingman Pack1", "Get Cyclone Piece*75Wingman Exp*4000", "4.99", "space.fighter.shooting.games.cyclone.new"),
    CYCLONE_UNLOCK(1, "space.fighter.shooting.games.cyclone.unlock", "A-Wingman Get1", "Get wingman Cyclone *1", "5.99", "space.fighter.shooting.games.cyclone.unlock"),
    DAILYPACK1(1, "space.fighter.shooting.games.dailypack1", "Daily resources-Pack 1", "Get 360 Gems、15 No Ads Coupons、8000 wingman Exps", "1.99", "space.fighter.shooting.games.dailypack1"),
    DAILYPACK2(1, "space.fighter.shooting.games.dailypack2", "Daily resources-Pack 2", "Get 720 Gems、80 Engine Parts Parts、80 Core Chip Parts", "3.99", "space.fighter.shooting.games.dailypack2"),
    DAILYPACK3(1, "space.fighter.shooting.games.dailypack3", "Daily resources-Pack 3", "Get 360 Gems、80 Energy Core Parts、80 Booster Parts", "3.99", "space.fighter.shooting.games.dailypack3"),
    DAILYPACK4(1, "space.fighter.shooting.games.dailypack4", "Daily resources-Pack 4", "Get 2400 Gems、10 Rare equipment keys、5 space keys", "10.99", "space.fighter.shooting.games.dailypack4"),
    DAILYPACK5(1, "space.fighter.shooting.games.dailypack5", "Daily resources-Pack 5", "Get 6400 Gems、20 Rare equipment keys、10 space keys", "29.99", "space.fighter.shooting.games.dailypack5"),
    DAILYPACK6(1, "space.fighter.shooting.games.dailypack6", "Daily resources-Pack 6", "Get 13000 Gems、50 Rare equipment keys、20 space keys", "49.99", "space.fighter.shooting.games.dailypack6"),
    DAILYPACK7(1, "space.fighter.shooting.games.dailypack7", "Daily resources-Pack 7", "Get 30000 Gems、100 Rare equipment keys、50 space keys", "99.99", "space.fighter.shooting.games.dailypack7"),
    DASH_ARMOR(1, "space.fighter.shooting.games.dash.armor", "SS-class Ship [Dash Armor] Package", "Get Ship [Dash Armor]*1Coin*2500000", "20.99", "space.fighter.shooting.games.dash.armor"),
    DASH_ARMOR_NEW(1, "space.fighter.shooting.games.dash.armor.new", "Ship Pack1", "Get Ship Dash Armor*1Coin*500000", "35.99", "space.fighter.shooting.games.dash.armor.new"),
    DEFENSE_BOOSTER(1, "space.fighter.shooting.games.defense.booster", "Epic-[Defense Booster] Package", "Get Defense Booster*1Equipment Exp*30000", "10.99", "space.fighter.shooting.games.defense.booster"),
    DEFENSE_BOOSTER_NEW(1, "space.fighter.shooting.games.defense.booster.new", "Equipment Pack1", "Get Defense Booster*1Equipment Exp*10000", "7.99", "space.fighter.shooting.games.defense.booster.new"),
    DEFENSE_CHIP(1, "space.fighter.shooting.games.defense.chip", "Epic-[Defense Chip] Package", "Get Defense Chip*1Equipment Exp*10000", "5.99", "space.fighter.shooting.games.defense.chip"),
    DEFENSE_CHIP_NEW(1, "space.fighter.shooting.games.defense.chip.new", "Equipment Pack2", "Get Defense Chip*1Equipment Exp*10000", "7.99", "space.fighter.shooting.games.defense.chip.new"),
    DEFENSE_ENERGYCORE(1, "space.fighter.shooting.games.defense.energycore", "Epic-[Defense Energy core] Package", "Get Defense Energy core*1Equipment Exp*30000", "10.99", "space.fighter.shooting.games.defense.energycore"),
    DEFENSE_ENERGYCORE_NEW(1, "space.fighter.shooting.games.defense.energycore.new", "Equipment Pack3", "Get Defense Energy core*1Equipment Exp*10000", "7.99", "space.fighter.shooting.games.defense.energycore.new"),
    DEFENSE_ENGINE(1, "space.fighter.shooting.games.defense.engine", "Epic-[Defense Engine] Package", "Get Defense Engine*1Equipment Exp*10000", "5.99", "space.fighter.shooting.games.defense.engine"),
    DEFENSE_ENGINE_NEW(1, "space.fighter.shooting.games.defense.engine.new", "Equipment Pack4", "Get Defense Engine*1Equipment Exp*10000", "7.99", "space.fighter.shooting.games.defense.engine.new"),
    DEFENSE_SUIT(1, "space.fighter.shooting.games.defense.suit", "Rare-[Defense Suit] Package", "Get Defense Engine*1Defense Chip*1Defense Energy core*1Defense Booster*1", "3.99", "space.fighter.shooting.games.defense.suit"),
    /**
     * The semicolon after the last constant closes the constant list, and the fields and methods
     * follow it. A new product must be added before this point, separated by a comma, and must use
     * a payId not already present so that getItemByPayId still has only one match.
     */
    DEFENSE_SUIT_NEW(1, "space.fighter.shooting.games.defense.suit.new", "Suit Pack2", "Get Rare suit: Engine*1 Chip*1 Energy core*1 Booster*1", "5.99", "space.fighter.shooting.games.defense.suit.new");

    /**
     * type is a raw int with no range check in the constructor. In this catalogue it holds only 1,
     * 2 or 3, and its meaning is decided by callers.
     */
    public final int type;
    /**
     * payId is the string getItemByPayId compares against, and the value getProductIdBySku
     * returns. No two constants here share a payId, so the first match found is the only match.
     */
    public final String payId;
    /**
     * title is display text and, as noted above, several constants share the same title. It is
     * never used as a key.
     */
    public final String title;
    /**
     * des holds the product description verbatim, including full-width punctuation in several
     * entries. It repeats across constants and is never searched by either lookup.
     */
    public final String des;
    /**
     * price is a decimal string such as "0.99", with no currency attached. Parsing it with new
     * BigDecimal keeps the cents exact, while Double.parseDouble("0.99") gives the nearest binary
     * value, which matters if prices are summed or compared.
     */
    public final String price;
    /**
     * sku is the key getProductIdBySku matches on. For every constant shown it equals payId.
     */
    public final String sku;

    /**
     * An enum constructor is implicitly private and runs once per constant while the class
     * initializes, in declaration order. It stores the arguments without any checks, so any value
     * passed, including null, would be kept as given.
     */
    PayConstant$PayItem(int type, String payId, String title, String des, String price, String sku) {
        this.type = type;
        this.payId = payId;
        this.title = title;
        this.des = des;
        this.price = price;
        this.sku = sku;
    }

    /**
     * Returns the constant whose payId equals the argument, found by walking every constant in
     * declaration order. For example, passing "space.fighter.shooting.games.noads" returns NOADS,
     * whose price is "99.99". Any string matching no constant gives null, so callers must check
     * for null before reading fields.
     */
    public static PayConstant$PayItem getItemByPayId(String payId) {
        // values() returns a new copy of the constant array on every call, as the Java language
        // defines for enums. Each lookup therefore allocates an array of all constants before
        // scanning it.
        PayConstant$PayItem[] items = PayConstant$PayItem.values();
        for (PayConstant$PayItem payItem : items) {
            // equals is called on the stored payId, which is always a non-null literal, not on the
            // argument. A null argument makes equals return false for every constant, so the
            // method returns null instead of throwing.
            if (payItem.payId.equals(payId)) {
                return payItem;
            }
        }
        // This line is reached only when no constant matched, which includes null, empty and
        // unknown ids. The null result is the only way the method signals a miss.
        return null;
    }

    /**
     * Finds the first constant whose sku equals the argument and returns that constant's payId,
     * not the constant itself. Unlike getItemByPayId, a miss returns an empty string rather than
     * null, so callers test with isEmpty().
     */
    public static String getProductIdBySku(String sku) {
        PayConstant$PayItem[] values = PayConstant$PayItem.values();
        for (PayConstant$PayItem product : values) {
            // As above, equals is called on the stored sku, so a null argument matches nothing and
            // falls through to the empty-string return without throwing.
            if (product.sku.equals(sku)) {
                // Because sku and payId hold the same literal in every constant, a hit returns a
                // string equal to the argument. For example,
                // "space.fighter.shooting.games.weekcard" returns
                // "space.fighter.shooting.games.weekcard".
                return product.payId;
            }
        }
        // The empty string marks "no product with this sku". Since every payId is non-empty, it
        // can never be mistaken for a real product id.
        return "";
    }
}
