/*
 * Loads the enemy types for a level and picks one at random by weight. loadxml reads the count
 * from gcount, then for each child entry looks up the named enemy in the "foes" raw XML, loads it
 * into a Foe_Ground, and turns that entry's frate into a running threshold. GetRateFoe compares
 * one random number against these thresholds in entry order. GetRateFoe needs a successful load
 * that produced at least one enemy.
 */
package com.quabetia.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 增加的敌人基础数据信息类
 */
class Foes_Lib {

    // 用到的敌人个数
    public int FOECOUNT = 0;

    // 敌人基础数据信息库
    Foe_Ground[] mFoeGround = null;

    // 敌人的概率
    private int[] mFoeRates = null;

    /**
     * 回收内存
     */
    public void free() {
        // The outer check lets free run twice without harm. The per-slot check is needed because
        // loadxml can fail before it fills every slot, and the unfilled slots are null.
        if (mFoeGround != null) {
            for (int i = 0; i < FOECOUNT; i++)
                if (mFoeGround[i] != null) mFoeGround[i].free();
            FOECOUNT = 0;
            mFoeGround = null;
            mFoeRates = null;
        }
    }

    /**
     * 加载增加的敌人数据
     * @return 成功为1，失败为0
     */
    public int loadxml(ScreenInfo mScreen, Element childNode) {
        // The gcount attribute sizes both arrays. A negative count throws
        // NegativeArraySizeException, and a missing attribute throws NumberFormatException.
        FOECOUNT = new Integer(childNode.getAttribute("gcount"));

        mFoeGround = new Foe_Ground[FOECOUNT];
        mFoeRates = new int[FOECOUNT];

        // 从记录所有可用敌人的文件中加载基础库
        Element xmlRoot = mScreen.mThread.readRawXmlFile("foes");

        if (xmlRoot == null) {
            free();
            return 0;
        }
        // 实际加载
        Element tempElement;
        Node ccTNode;
        NodeList frameNodes = childNode.getChildNodes();
        int ccCount = 0, rateCount = 100;
        // Stops after FOECOUNT element children, so any further entries are ignored.
        for (int k = 0; k < frameNodes.getLength() && ccCount < FOECOUNT; k++) {
            ccTNode = frameNodes.item(k);
            if (ccTNode.getNodeType() == Node.ELEMENT_NODE) {
                // Finds the enemy definition named by foename among the entries of the "foes"
                // file; if no entry has that name, the whole load fails.
                tempElement = GameXmlRader.GetElementByName(
                        ((Element) ccTNode).getAttribute("foename"), xmlRoot);
                if (tempElement == null) {
                    free();
                    return 0;
                }

                mFoeGround[ccCount] = new Foe_Ground();
                if (mFoeGround[ccCount].loadxml(mScreen, tempElement) != 1) {
                    free();
                    return 0;
                }

                // 处理概率
                rateCount -= new Integer(((Element) ccTNode)
                        .getAttribute("frate")).intValue();
                // Each threshold is 100 minus the sum of frate values so far. For rates 30, 50 and
                // 20 the thresholds are 70, 20 and 0.
                mFoeRates[ccCount] = rateCount;

                ccCount++;
            }
        }

        // 是否加载成功
        if (ccCount != FOECOUNT) {
            // If there are fewer element children than gcount, the load fails, because later slots
            // would otherwise stay null.
            free();
            return 0;
        }

        return 1;
    }

    /**
     * 按概率获取敌人信息
     */
    public Foe_Ground GetRateFoe() {
        // nNum is an integer from 0 to 99. With thresholds 70, 20 and 0, the values 71–99 pick the
        // first enemy, 21–70 pick the second and 1–20 pick the third. The values 70, 20 and 0 fall
        // through to the fallback below.
        int nNum = (int) (Math.random() * 100.0);
        for (int i = 0; i < FOECOUNT; i++) {
            if (nNum > mFoeRates[i]) {
                return mFoeGround[i];
            }
        }
        // The fallback takes the random number modulo FOECOUNT, giving an index from 0 to
        // FOECOUNT-1.
        return mFoeGround[(int) (Math.random() * 100.0 % FOECOUNT)];
    }
};
