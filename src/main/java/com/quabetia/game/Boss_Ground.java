/*
 * Builds one boss's settings from a boss XML element: loadxml walks the element's child tags and
 * fills scalar fields, four bitmap sets, the blood bar bounds, the hurt effect, the loss sound,
 * the weapon and an optional gift. The fields start with defaults, so a tag that is absent keeps
 * its default. Whenever a bitmap set or the gift fails to load, loadxml calls free and returns 0.
 * loadxml reads shared game state through ScreenInfo, namely the sound table, the raw XML reader
 * and the weapons library, so these must be ready before it runs.
 */
package com.quabetia.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Boss从xml中加载基础信息
 */
class Boss_Ground {

    // boss名字
    String mBossName = "";

    // boss描述
    String mBossDes = "";

    // 向左飞行图片
    Bitmaps_Ground mLeftFly = new Bitmaps_Ground();

    // 向右飞行图片
    Bitmaps_Ground mRightFly = new Bitmaps_Ground();

    // 被消灭时的图片
    Bitmaps_Ground mLostFly = new Bitmaps_Ground();

    // 转身图片
    Bitmaps_Ground mTrunAct = new Bitmaps_Ground();

    // 血条精灵集
    BooldBar_Ground mBloodBar = new BooldBar_Ground();

    // 被击中时的效果
    HurtEffect_Ground mHurtEffect = new HurtEffect_Ground();

    // boss使用的武器
    Weapon_Ground mWeaponLib = null;

    // boss血液量
    float mBloodCount = 5000;

    // 接触时伤害值
    float mRubdownHurt = 100;

    // boss 对master 的追踪灵敏度
    int mTrackAgilityMin = 1500;
    int mTrackAgilityMax = 2500;

    // boss 移动速度区间
    float mSpeedMin = 1;
    float mSpeedMax = 2;

    // boss 转身角度区间
    float mRotateStepMin = 10;
    float mRotateStepMax = 10;

    // boss 攻击力
    float mAttackPower = 1;

    // boss 防御力
    float mDefendPower = 1;

    // boss 是否旋转主体
    boolean mIsRotateBody = true;

    // boss 消失时的音效
    int mLostSoundID = -1;

    // boss 的奖励
    Gift_Ground mGift = null;

    // 武器使用间隔
    int mWeaponUseInterval = 100;

    /**
     * 回收
     */
    public void free() {
        // Releases the four bitmap sets and the hurt effect. loadxml calls this on each path that
        // returns 0, so sets that loaded before the failure are released too.
        mLeftFly.free();
        mRightFly.free();
        mLostFly.free();
        mTrunAct.free();
        mHurtEffect.free();
    }

    /**
     * 从xml中加载boss元素
     * @return 成功为1，失败为0
     */
    public int loadxml(ScreenInfo mScreen, Element bossElement) {
        // getChildNodes also returns text nodes, such as the whitespace between tags, and comment
        // nodes. The ELEMENT_NODE check below skips them.
        NodeList childsNodes = bossElement.getChildNodes();

        // Child tags are handled in document order. A repeated scalar tag overwrites the earlier
        // value, and a tag name not matched below is ignored.
        for (int j = 0; j < childsNodes.getLength(); j++) {
            Node node = childsNodes.item(j);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element childNode = (Element) node;

                // 名称
                if ("fname".equals(childNode.getNodeName())) {
                    // The value is the element's first child, its text node. An empty tag such as
                    // <fname/> has no child, so getFirstChild returns null and this line throws
                    // NullPointerException; the same holds for every text-valued tag below.
                    mBossName = childNode.getFirstChild().getNodeValue();
                }
                else // 描述
                if ("fdes".equals(childNode.getNodeName())) {
                    mBossDes = childNode.getFirstChild().getNodeValue();
                }
                else // 血量
                if ("fbooldcount".equals(childNode.getNodeName())) {
                    // This is parsed as Integer and widened into the float field, so "5000" gives
                    // 5000.0f. A decimal such as "5000.5" throws NumberFormatException, and
                    // loadxml does not catch it.
                    mBloodCount = new Integer(childNode.getFirstChild().getNodeValue())
                            .intValue();
                }
                else // 血条
                if ("fbooldbar".equals(childNode.getNodeName())) {
                    // The bar bounds come from the attributes bl, br, bt and bb. For a missing
                    // attribute getAttribute returns "", and new Integer("") throws
                    // NumberFormatException.
                    mBloodBar.mBloodBarL = new Integer(childNode
                            .getAttribute("bl"));
                    mBloodBar.mBloodBarR = new Integer(childNode
                            .getAttribute("br"));
                    mBloodBar.mBloodBarT = new Integer(childNode
                            .getAttribute("bt"));
                    mBloodBar.mBloodBarB = new Integer(childNode
                            .getAttribute("bb"));
                }
                else // 碰撞伤害值
                if ("frubdownhure".equals(childNode.getNodeName())) {
                    mRubdownHurt = new Integer(childNode.getFirstChild()
                            .getNodeValue()).intValue();
                }
                else // 最小追捕灵敏度
                if ("ftrackagilitymin".equals(childNode.getNodeName())) {
                    mTrackAgilityMin = new Integer(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 最大追捕灵敏度
                if ("ftrackagilitymax".equals(childNode.getNodeName())) {
                    mTrackAgilityMax = new Integer(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 最小速度
                if ("fspeedmin".equals(childNode.getNodeName())) {
                    // Speed bounds are parsed as Float, so decimals such as "1.5" are accepted.
                    // Each bound is set independently of its partner.
                    mSpeedMin = new Float(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 最大速度
                if ("fspeedmax".equals(childNode.getNodeName())) {
                    mSpeedMax = new Float(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 攻击力
                if ("fattackpower".equals(childNode.getNodeName())) {
                    mAttackPower = new Float(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 防御力
                if ("fdefendpower".equals(childNode.getNodeName())) {
                    mDefendPower = new Float(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 向左飞行素材集合
                if ("fleft_flys".equals(childNode.getNodeName())) {
                    // A bitmap set reports success with 1. Any other result frees everything and
                    // aborts, and scalar fields assigned from earlier tags keep their new values.
                    if (mLeftFly.loadXml(mScreen, childNode) != 1) {
                        free();
                        return 0;
                    }
                }
                else // 向右飞行素材集合
                if ("fright_flys".equals(childNode.getNodeName())) {
                    if (mRightFly.loadXml(mScreen, childNode) != 1) {
                        free();
                        return 0;
                    }
                }
                else // 被消灭素材集合
                if ("flost_flys".equals(childNode.getNodeName())) {
                    if (mLostFly.loadXml(mScreen, childNode) != 1) {
                        free();
                        return 0;
                    }
                }
                else // 转身素材集合
                if ("ftrun_acts".equals(childNode.getNodeName())) {
                    if (mTrunAct.loadXml(mScreen, childNode) != 1) {
                        free();
                        return 0;
                    }
                }
                else // 被击效果
                if ("fhurt_effects".equals(childNode.getNodeName())) {
                    // The hurt effect resource is named by the frname attribute. What loadres
                    // returns plays no part in loadxml's result.
                    mHurtEffect.loadres(mScreen, childNode
                            .getAttribute("frname"));
                }
                else // 被消灭时播放的音效
                if ("flostsound".equals(childNode.getNodeName())) {
                    // Maps the sound file name to an id through the shared sound table. If the tag
                    // is absent, the id stays -1.
                    mLostSoundID = mScreen.mSound.getSoundFileID(childNode
                            .getFirstChild().getNodeValue());
                }
                else // boss 使用的武器
                if ("fweapon".equals(childNode.getNodeName())) {
                    // Dereferences mScreen.mThread.mGameLib.mWeaponsLib, so the weapons library
                    // must exist before a boss with an fweapon tag is loaded.
                    mWeaponLib = mScreen.mThread.mGameLib.mWeaponsLib
                            .getWeapon(childNode.getFirstChild().getNodeValue());
                }
                else // 是否转整个主体
                if ("fisrotatebody".equals(childNode.getNodeName())) {
                    // new Boolean(String) gives true only for "true", in any letter case. Values
                    // such as "yes" or "1" give false.
                    mIsRotateBody = new Boolean(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 最小转身角
                if ("frotatestepmin".equals(childNode.getNodeName())) {
                    mRotateStepMin = new Float(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 最大转身角
                if ("frotatestepmax".equals(childNode.getNodeName())) {
                    mRotateStepMax = new Float(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // boss的奖励
                if ("fgift".equals(childNode.getNodeName())) {
                    // The gift reads the whole "gifts" raw XML file, then finds the entry named by
                    // the giftname attribute, then loads it with the value attribute. A failure at
                    // any of these three steps aborts with 0.
                    Element xmlRoot = mScreen.mThread
                            .readRawXmlFile("gifts");

                    if (xmlRoot == null) {
                        free();
                        return 0;
                    }
                    Element tempElement = GameXmlRader.GetElementByName(
                            childNode.getAttribute("giftname"), xmlRoot);

                    if (tempElement == null) {
                        free();
                        return 0;
                    }
                    mGift = new Gift_Ground();
                    if (mGift.loadxml(mScreen, tempElement, childNode
                            .getAttribute("value")) != 1) {
                        free();
                        return 0;
                    }
                }
                else // 武器使用间隔
                if ("fweaponuseinterval".equals(childNode.getNodeName())) {
                    // The interval is parsed as Integer, so a decimal value throws
                    // NumberFormatException.
                    mWeaponUseInterval = new Integer(childNode.getFirstChild()
                            .getNodeValue());
                }
            }
        }

        // Returns 1 even when no tag matched; in that case every field keeps its default.
        return 1;
    }
};
