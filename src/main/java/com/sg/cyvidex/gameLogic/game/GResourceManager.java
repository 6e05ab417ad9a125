/*
 * Builds a static table that maps effect-group keys to ordered lists of effect entries, each
 * holding a directory, an effect name and a count. A static initializer fills the table once with
 * groups for bosses ("bigboss…" and others), for user attacks ("zhuji" + a + zj), for wingmen
 * ("liaoji" + a + zj) and for "fuwuqi" types 2 to 6. Effect names are put together from loop
 * counters, so each key stands for a fixed list of names. Callers look groups up with
 * `getAnimationEffect` and can extend them with `addEffect`.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class GResourceManager {
    /**
     * One effect entry: its directory (every entry in the table is "p0"), its effect name and a
     * per-name count. In the table the count is 1 for most boss effects, 2 for wing bursts, and 20
     * for bullet and wing hits.
     */
    public static class EffectInfo {
        String dir;
        String name;
        int max;

        public EffectInfo(String dir, String name, int max) {
            this.dir = dir;
            this.name = name;
            this.max = max;
        }

        public String getDir() {
            return dir;
        }

        public String getName() {
            return name;
        }

        public int getMax() {
            return max;
        }
    }

    /**
     * Ordered list of the effect entries for one key. The list is returned directly, so callers
     * share it with the table.
     */
    public static class AnimationEffect {
        private Array<EffectInfo> effects = new Array<>();

        /**
         * Private, so only the outer class can append; duplicates are not filtered.
         */
        private void addEffect(EffectInfo i)
        {
            effects.add(i);
        }

        public Array<EffectInfo> getEffects() {
            return effects;
        }
    }

    /**
     * Filled once in the static initializer; the public `addEffect` can add keys or entries later.
     */
    private static HashMap<String, AnimationEffect> animationEffectMap
            = new HashMap<String, AnimationEffect>();

    static {

        AnimationEffect effect = new AnimationEffect();

        // The "0" prefix gives two-digit names only while the counter stays at 9 or below; i = 1
        // to 6 gives boss1ef01 to boss1ef06.
        for (int i = 1; i <= 6; i++) {
            String key = "boss1ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "boss1efstand1", 1));
        effect.addEffect(new EffectInfo("p0", "boss1efstand2", 1));
        animationEffectMap.put("bigboss01", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 5; i++) {
            String key = "boss2ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "boss2stand1", 1));
        effect.addEffect(new EffectInfo("p0", "boss2stand2", 1));
        animationEffectMap.put("bigboss02", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 5; i++) {
            String key = "boss03ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "boss03efstand1", 1));
        effect.addEffect(new EffectInfo("p0", "boss03efstand2", 1));
        animationEffectMap.put("bigboss03", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 6; i++) {
            String key = "boss04ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "boss04efstand1", 1));
        effect.addEffect(new EffectInfo("p0", "boss04efstand2", 1));
        animationEffectMap.put("bigboss04", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 5; i++) {
            String key = "boss05ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "boss05efstand1", 1));
        effect.addEffect(new EffectInfo("p0", "boss05efstand2", 1));
        animationEffectMap.put("bigboss05", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 6; i++) {
            String key = "boss06ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "boss06efstand1", 1));
        effect.addEffect(new EffectInfo("p0", "boss06efstand2", 1));
        animationEffectMap.put("bigboss06", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 6; i++) {
            String key = "boss08ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "boss08efstand1", 1));
        effect.addEffect(new EffectInfo("p0", "boss08efstand2", 1));
        animationEffectMap.put("bigboss08", effect);

        // Boss 10 has only three numbered effects, plus two fire effects; the second of these has
        // count 2.
        effect = new AnimationEffect();
        for (int i = 1; i <= 3; i++) {
            String key = "boss10ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "boss10efstand1", 1));
        effect.addEffect(new EffectInfo("p0", "boss10efstand2", 1));
        effect.addEffect(new EffectInfo("p0", "bossfireCSZL01", 1));
        effect.addEffect(new EffectInfo("p0", "bossfireCSZL01s", 2));
        animationEffectMap.put("bigboss10", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 5; i++) {
            String key = "boss12ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "boss12efstand1", 1));
        effect.addEffect(new EffectInfo("p0", "boss12efstand2", 1));
        animationEffectMap.put("bigboss12", effect);

        // The smaller bosses each have a single stand effect instead of stand1 and stand2.
        effect = new AnimationEffect();
        for (int i = 1; i <= 3; i++) {
            String key = "bossS1ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "bossS1stand", 1));
        animationEffectMap.put("duohunzheB", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 3; i++) {
            String key = "bossS2ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "bossS2stand", 1));
        animationEffectMap.put("zhongzhuangB", effect);

        effect = new AnimationEffect();
        effect.addEffect(new EffectInfo("p0", "bossS03ef01", 1));
        effect.addEffect(new EffectInfo("p0", "bossS03ef02", 1));
        effect.addEffect(new EffectInfo("p0", "bossS03stand", 1));
        animationEffectMap.put("wanglingRB", effect);

        effect = new AnimationEffect();
        effect.addEffect(new EffectInfo("p0", "bossS05ef01", 1));
        effect.addEffect(new EffectInfo("p0", "bossS05ef02", 1));
        effect.addEffect(new EffectInfo("p0", "bossS05stand", 1));
        animationEffectMap.put("xiyiB", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 3; i++) {
            String key = "bossS08ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "bossS08stand", 1));
        animationEffectMap.put("wanglingSB", effect);

        effect = new AnimationEffect();
        effect.addEffect(new EffectInfo("p0", "bossS09ef01", 1));
        effect.addEffect(new EffectInfo("p0", "bossS09stand", 1));
        animationEffectMap.put("mengqinB", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 3; i++) {
            String key = "bossS10ef0" + i;
            effect.addEffect(new EffectInfo("p0", key, 1));
        }
        effect.addEffect(new EffectInfo("p0", "bossS10stand", 1));
        animationEffectMap.put("bossxiongB", effect);


        // init user effects
        for (int a = 1; a <= 6; a++) {
            // One group per zj from 1 to 4 for this value of a; the arrays stay in scope so that
            // the two switches below can add fire and hit entries to all four groups.
            AnimationEffect[] effects = new AnimationEffect[4];
            for (int zj = 1; zj <= effects.length; zj++) {
                effects[zj-1] = new AnimationEffect();
                // 助机动画效果：有4个助机动画 burstA zj=1 ; 有A B C_3个小编号
                for (int b = 0; b < 3; b++) {
                    char c = (char)('a'+b);
                    // Example: a = 2 and zj = 3 give key "zhuji23", starting with burst23a,
                    // burst23b and burst23c.
                    effects[zj-1].addEffect(new EffectInfo("p0", "burst" + a + zj + c, 1));
                }
                animationEffectMap.put("zhuji" + a + zj, effects[zj-1]);
            }
            // For a = 1 and 2, a single pair of fire entries is shared by all four groups; for a =
            // 3 to 6, each zj gets its own names. Example: a = 4, zj = 3 gives user_fire43A and
            // user_fire43B.
            switch (a) {
                case 1:
                case 2:
                {
                    // 角色普攻发射特效
                    EffectInfo g = new EffectInfo("p0", "user_fire" + a + "A", 1);
                    EffectInfo g2 = new EffectInfo("p0", "user_fire" + a + "B", 1);
                    for (int zj = 1; zj <= effects.length; zj++) {
                        effects[zj-1].addEffect(g);
                        effects[zj-1].addEffect(g2);
                    }
                }
                break;

                default:
                    // 助机普通攻击特效
                    for (int zj = 1; zj <= 4; zj++) {
                        effects[zj-1].addEffect(new EffectInfo("p0", "user_fire" + a + zj + "A", 1));
                        effects[zj-1].addEffect(new EffectInfo("p0", "user_fire" + a + zj + "B", 1));
                    }
                break;
            }

            // 子弹击中特效
            switch (a) {
                case 1:
                case 2:
                case 3:
                {
                    // Hit entries have count 20. For a = 1 to 3, one shared user_hit entry is
                    // added; so "zhuji23" ends with user_fire2A, user_fire2B and user_hit2.
                    EffectInfo e2 = new EffectInfo("p0", "user_hit"+a, 20);
                    for (int zj = 1; zj <= effects.length; zj++) {
                        effects[zj-1].addEffect(e2);
                    }
                }
                break;

                case 4:
                    // For a = 4, each zj gets its own hit name, such as user_hit43.
                    for (int zj = 1; zj <= effects.length; zj++) {
                        effects[zj-1].addEffect(new EffectInfo("p0", "user_hit"+a + zj, 20));
                    }
                    break;

                case 5:
                case 6:
                    // 子弹击中特效 ab分开
                {
                    // For a = 5 and 6, the hit is split into an A entry and a B entry, both shared
                    // across the four groups.
                    EffectInfo g = new EffectInfo("p0", "user_hit" + a + "A", 20);
                    EffectInfo g2 = new EffectInfo("p0", "user_hit" + a + "B", 20);
                    for (int zj = 1; zj <= effects.length; zj++) {
                        effects[zj-1].addEffect(g);
                        effects[zj-1].addEffect(g2);
                    }
                }
                break;
            }
        }

        // 僚机炮弹击中特效, a=5 特殊 与 a=3相同
        EffectInfo def = new EffectInfo("p0", "wing_hit5A", 20);
        // Built once outside the loop, so a = 3 and a = 5 use these same two instances in all
        // eight of their groups.
        EffectInfo def2 = new EffectInfo("p0", "wing_hit5B", 20);
        for (int a = 1; a <= 6; a++) {
            EffectInfo g;
            EffectInfo g2;
            EffectInfo h;
            EffectInfo h2;
            // 僚机普通发射特效
            g = new EffectInfo("p0", "wing_fire" + a + "A", 1);
            g2 = new EffectInfo("p0", "wing_fire" + a + "B", 1);

            // 僚机炮弹击中特效
            switch (a) {
                // a = 3 takes the same hit entries as a = 5, so "liaoji3x" groups list wing_hit5A
                // and wing_hit5B.
                case 3:
                case 5:
                    h = def;
                    h2 = def2;
                break;

                default:
                    h = new EffectInfo("p0", "wing_hit" + a + "A", 20);
                    h2 = new EffectInfo("p0", "wing_hit" + a + "B", 20);
                break;
            }

            // Example: a = 3 and zj = 2 give key "liaoji32" holding burstWing32a, burstWing32b and
            // burstWing32c (count 2 each), then wing_fire3A, wing_fire3B, wing_hit5A and
            // wing_hit5B. The fire and hit entries are shared by the four levels.
            for (int zj = 1; zj <= 4; zj++) {
                // 僚机四个不同等级动画效果：有4个动画 burstA zj=1 ; 有A B C_3个小编号
                AnimationEffect e = new AnimationEffect();
                for (int b = 0; b < 3; b++) {
                    char c = (char)('a'+b);
                    e.addEffect(new EffectInfo("p0", "burstWing" + a + zj + c, 2));
                }
                e.addEffect(g);
                e.addEffect(g2);
                e.addEffect(h);
                e.addEffect(h2);
                animationEffectMap.put("liaoji" + a + zj, e);
            }
        }

        //======服务器 按类型编号======
        effect = new AnimationEffect();
        // Keys follow the fuwuqi type number; the table has entries for types 2 to 6 and none for
        // 1.
        for (int i = 1; i <= 4; i++) { // 冲击调子弹
                effect.addEffect(new EffectInfo("p0", "fuwuqiCJDbz" + i, 2));
        }
        effect.addEffect(new EffectInfo("p0", "fuwuqiCJDjz1", 2));
        animationEffectMap.put("fuwuqi2", effect);

        effect = new AnimationEffect();
        effect.addEffect(new EffectInfo("p0", "fuwuqiSDQ", 10));
        effect.addEffect(new EffectInfo("p0", "fuwuqiSDQjz", 10));
        animationEffectMap.put("fuwuqi3", effect);

        effect = new AnimationEffect();
        effect.addEffect(new EffectInfo("p0", "fuwuqiMCDjz", 2));
        animationEffectMap.put("fuwuqi4", effect);

        effect = new AnimationEffect();
        for (int i = 1; i <= 4; i++) {
            effect.addEffect(new EffectInfo("p0", "fuwuqiBPD" + i, 2));
        }
        animationEffectMap.put("fuwuqi5", effect);

        effect = new AnimationEffect();
        effect.addEffect(new EffectInfo("p0", "fuwuqiGZD", 5));
        effect.addEffect(new EffectInfo("p0", "fuwuqiGZDbaozou", 5));
        effect.addEffect(new EffectInfo("p0", "fuwuqiGZDjz1", 5));
        effect.addEffect(new EffectInfo("p0", "fuwuqiGZDjz2", 5));
        animationEffectMap.put("fuwuqi6", effect);
    }

    /**
     * Appends to an existing group, or creates the group on first use. Calling it twice with the
     * same info adds that info twice.
     */
    public static void addEffect(String key, EffectInfo info)
    {
        AnimationEffect ae = animationEffectMap.get(key);
        if (ae == null) {
            ae = new AnimationEffect();
            animationEffectMap.put(key, ae);
        }
        ae.addEffect(info);
    }

    /**
     * Returns null for a key that is not in the table; the returned group is the live one, not a
     * copy.
     */
    public static AnimationEffect getAnimationEffect(String key)
    {
        return animationEffectMap.get(key);
    }
}
