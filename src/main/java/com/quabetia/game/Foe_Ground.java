/*
 * Holds one enemy type's settings, read by loadxml from an enemy XML element. The child tags fill
 * the name, the description, scalar ranges, four bitmap sets, the blood bar, the hurt effect, the
 * weapon and the loss sound, and tags that are absent keep the defaults above. loadxml fails with
 * 0 only when a bitmap set fails to load, and it calls free first. Foes_Lib creates one instance
 * for each configured enemy and passes it the element it finds in the "foes" file.
 */
package com.quabetia.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 敌人基础信息数据库
 */
class Foe_Ground {

    // 敌人名称
    public String mFoeName = "";

    //敌人描述
    public String mFoeDes = "";

    // 敌人向左飞行图片
    Bitmaps_Ground mLeftFly = new Bitmaps_Ground();

    // 敌人向右飞行图片
    Bitmaps_Ground mRightFly = new Bitmaps_Ground();

    // 敌人被消灭时的图片
    Bitmaps_Ground mLostFly = new Bitmaps_Ground();

    // 敌人转身图片
    Bitmaps_Ground mTrunAct = new Bitmaps_Ground();

    // 血条
    BooldBar_Ground mBloodBar = new BooldBar_Ground();

    // 被击特效
    HurtEffect_Ground mHurtEffect = new HurtEffect_Ground();

    // 使用的武器
    Weapon_Ground mWeaponLib = null;

    // 敌人血量
    float mBloodCount = 5000;

    // 敌人接触伤害
    float mRubdownHurt = 20;

    // 敌人追踪敏捷度
    int mTrackAgilityMin = 2000;
    int mTrackAgilityMax = 3000;

    // 移动速度区间
    float mSpeedMin = 1;
    float mSpeedMax = 2;

    // 转身速度区间
    float mRotateStepMin = 6;
    float mRotateStepMax = 8;

    // 敌人攻击力
    float mAttackPower = 1;

    // 敌人防御力
    float mDefendPower = 1;

    // 敌人被消灭时的音效
    int mLostSoundID = -1;

    // 武器使用间隔
    int mWeaponUseInterval = 300;

    // 是否旋转主体
    boolean mIsRotateBody = true;

    /**
     * 回收内存
     */
    public void free() {
        // Releases the bitmap sets and the hurt effect, and also blanks the name and description.
        // A foe whose load failed therefore carries no leftover text.
        mLeftFly.free();
        mRightFly.free();
        mLostFly.free();
        mTrunAct.free();
        mHurtEffect.free();

        mFoeName = "";
        mFoeDes = "";
    }

    /**
     * 从xml中加载敌人信息
     * @return 成功为1，失败为0
     */
    public int loadxml(ScreenInfo mScreen, Element foeElement) {
        // get child nodes
        NodeList childsNodes = foeElement.getChildNodes();

        // parse
        for (int j = 0; j < childsNodes.getLength(); j++) {
            Node node = childsNodes.item(j);
            // Only element children are handled; text nodes such as whitespace, and comment nodes,
            // are skipped.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element childNode = (Element) node;

                // Most branches here have no braces, but each else still binds to the next if, so
                // exactly one branch runs for each tag. If a text-valued tag is empty,
                // getFirstChild returns null and the chained call throws NullPointerException.
                if ("fname".equals(childNode.getNodeName()))
                    mFoeName = childNode.getFirstChild().getNodeValue();
                else // 敌人描述
                if ("fdes".equals(childNode.getNodeName()))
                    mFoeDes = childNode.getFirstChild().getNodeValue();
                else // 敌人血量
                if ("fbooldcount".equals(childNode.getNodeName()))
                    mBloodCount = new Integer(childNode.getFirstChild()
                            .getNodeValue()).intValue();
                else // 敌人血条
                if ("fbooldbar".equals(childNode.getNodeName())) {
                    // Each bound is parsed from an attribute. A missing attribute reads as "", and
                    // parsing "" throws NumberFormatException.
                    mBloodBar.mBloodBarL = new Integer(childNode
                            .getAttribute("bl"));
                    mBloodBar.mBloodBarR = new Integer(childNode
                            .getAttribute("br"));
                    mBloodBar.mBloodBarT = new Integer(childNode
                            .getAttribute("bt"));
                    mBloodBar.mBloodBarB = new Integer(childNode
                            .getAttribute("bb"));
                }
                else // 敌人碰撞伤害
                if ("frubdownhure".equals(childNode.getNodeName())) {
                    // Contact damage is parsed as Integer and stored as a float, so "20" gives
                    // 20.0f and "20.5" throws.
                    mRubdownHurt = new Integer(childNode.getFirstChild()
                            .getNodeValue()).intValue();
                }
                else // 追踪敏捷度最小值
                if ("ftrackagilitymin".equals(childNode.getNodeName())) {
                    // The minimum and the maximum come from separate tags, and nothing here orders
                    // them against each other.
                    mTrackAgilityMin = new Integer(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 追踪敏捷度最大值
                if ("ftrackagilitymax".equals(childNode.getNodeName())) {
                    mTrackAgilityMax = new Integer(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 移动速度区间
                if ("fspeedmin".equals(childNode.getNodeName())) {
                    // Speed bounds are parsed as Float, so fractional values are accepted.
                    mSpeedMin = new Float(childNode.getFirstChild()
                            .getNodeValue());
                }
                else if ("fspeedmax".equals(childNode.getNodeName())) {
                    mSpeedMax = new Float(childNode.getFirstChild()
                            .getNodeValue());
                }
                else // 敌人攻击力
                if ("fattackpower".equals(childNode.getNodeName()))
                    mAttackPower = new Float(childNode.getFirstChild()
                            .getNodeValue());
                else // 防御力
                if ("fdefendpower".equals(childNode.getNodeName()))
                    mDefendPower = new Float(childNode.getFirstChild()
                            .getNodeValue());
                else // left fly
                if ("fleft_flys".equals(childNode.getNodeName())) {
                    // If any of the four bitmap sets fails to load, everything is freed, including
                    // the name and description read earlier, and 0 is returned.
                    if (mLeftFly.loadXml(mScreen, childNode) != 1) {
                        free();
                        return 0;
                    }
                }
                else // right fly
                if ("fright_flys".equals(childNode.getNodeName())) {
                    if (mRightFly.loadXml(mScreen, childNode) != 1) {
                        free();
                        return 0;
                    }
                }
                else // lost fly
                if ("flost_flys".equals(childNode.getNodeName())) {
                    if (mLostFly.loadXml(mScreen, childNode) != 1) {
                        free();
                        return 0;
                    }
                }
                else // 转身
                if ("ftrun_acts".equals(childNode.getNodeName())) {
                    if (mTrunAct.loadXml(mScreen, childNode) != 1) {
                        free();
                        return 0;
                    }
                }
                else // 被击效果
                if ("fhurt_effects".equals(childNode.getNodeName()))
                    mHurtEffect
                            .loadres(mScreen, childNode.getAttribute("frname"));
                else // 被消灭时的音效
                if ("flostsound".equals(childNode.getNodeName())) {
                    // Looks up the loss sound by file name in the shared sound table; without the
                    // tag the id stays -1.
                    mLostSoundID = mScreen.mSound.getSoundFileID(childNode
                            .getFirstChild().getNodeValue());
                }
                else // 武器
                if ("fweapon".equals(childNode.getNodeName()))
                    mWeaponLib = mScreen.mThread.mGameLib.mWeaponsLib
                            .getWeapon(childNode.getFirstChild().getNodeValue());
                else // 最小转身
                if ("frotatestepmin".equals(childNode.getNodeName()))
                    mRotateStepMin = new Float(childNode.getFirstChild()
                            .getNodeValue());
                else // 最大转身
                if ("frotatestepmax".equals(childNode.getNodeName()))
                    mRotateStepMax = new Float(childNode.getFirstChild()
                            .getNodeValue());
                else // 是否旋转
                if ("fisrotatebody".equals(childNode.getNodeName()))
                    mIsRotateBody = new Boolean(childNode.getFirstChild()
                            .getNodeValue());

                else // 武器使用间隔
                if ("fweaponuseinterval".equals(childNode.getNodeName()))
                    mWeaponUseInterval = new Integer(childNode.getFirstChild()
                            .getNodeValue());
            }
        }
        // Reaching the end means every bitmap set that was present loaded. The scalar tags only
        // overwrite defaults.
        return 1;
    }
};
