/*
 * Drives the plane upgrade screen end to end. After menuWithDepot stocks the bag, it selects the
 * own plane and one low-quality fodder through the warehouse pickers, levels the plane and checks
 * the gold. It then opens the advance tab and checks quality, level cap, gold and two resources.
 * pick is the shared step for both pickers. Each group is looked up only after it appears, so
 * every screen change is awaited before the next press.
 */
package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.group.AdvanceGroup;
import com.sg.cyvidex.gameLogic.scene.group.MyPlaneGroup;
import com.sg.cyvidex.gameLogic.scene.group.WareHouseSelectGroup;
import com.sg.cyvidex.gameLogic.scene.group.WareHouseSelectsGroup;
import com.sg.cyvidex.gameLogic.scene.group.widget.HouseItem;

/** Job 9: the own white plane is levelled to its cap with a drawn equipment as fodder, then advanced to green. */
public class AdvanceTest extends DepotJobBase {

    /**
     * Presses each house item in the pager's array whose item is the very same object. When none
     * matches, nothing is pressed.
     */
    private static void pick(Object group, Item item) throws Exception {
        for (HouseItem h : (HouseItem[]) field(field(group, "pager"), "houseitems"))
            if (h.getItem() == item) press(h);
    }

    @Test
    public void levelUpWithFodderThenAdvance() throws Exception {
        menuWithDepot();
        GUserData user = GUserData.getUserData();
        Equip plane = gl(() -> user.getEquip((byte) 0));
        Equip fodder = gl(() -> {
            // a purple fodder would first ask for a confirmation
            for (Item i : user.getBagExp(plane))
                if (i instanceof Equip && ((Equip) i).getQuality() < 3) return (Equip) i;
            return null;
        });
        menuButton(2);
        waitFor(() -> find(MyPlaneGroup.class) != null, 10);
        press(field(gl(() -> find(MyPlaneGroup.class)), "btnUpgrade"));
        waitFor(() -> find(AdvanceGroup.class) != null, 10);
        AdvanceGroup advance = gl(() -> find(AdvanceGroup.class));
        AdvanceGroup.UpgradeUI up = advance.getUiGroupUpdate();

        // the item to level, then its fodder
        press(up.getCurGroup());
        waitFor(() -> find(WareHouseSelectGroup.class) != null, 5);
        WareHouseSelectGroup one = gl(() -> find(WareHouseSelectGroup.class));
        pick(one, plane);
        press(field(one, "equipBtn"));
        waitFor(() -> up.getCurItem() == plane && find(WareHouseSelectGroup.class) == null, 5);
        press(up.getGroups().get(0));
        waitFor(() -> find(WareHouseSelectsGroup.class) != null, 5);
        WareHouseSelectsGroup many = gl(() -> find(WareHouseSelectsGroup.class));
        pick(many, fodder);
        press(field(many, "equipBtn"));
        waitFor(() -> up.getItems().size == 1 && find(WareHouseSelectsGroup.class) == null, 5);

        // Gold and cost are read before the press, so the later checks compare against the state
        // before any reply.
        int gold = gl(() -> user.getGold());
        int cost = gl(() -> plane.getLevelUpGold(up.getItems()));
        press(up.getBtn());
        // a tap on the running bar ends its animation; the server's item and user data follow
        waitFor(() -> plane.getLevel() > 1, 10);
        tap(gl(() -> up.getChildren().peek()));
        // The fodder leaving the bag is the last thing awaited before the level and gold are
        // checked.
        waitFor(() -> !user.getBag().contains(fodder, true), 20);
        // Level 25 is the cap named in the class comment; the advance below keeps this level and
        // raises the max to 30.
        assertEquals(25, plane.getLevel());
        assertEquals(gold - cost, (int) gl(() -> user.getGold()));

        // advance: the white plane at its cap becomes green for 500 gold and one of resources 0-3 each
        press(field(advance, "btnAdvance"));
        AdvanceGroup.AdvanceUI adv = advance.getUiGroupAdvance();
        press(field(adv, "curGroup"));
        waitFor(() -> find(WareHouseSelectGroup.class) != null, 5);
        WareHouseSelectGroup two = gl(() -> find(WareHouseSelectGroup.class));
        pick(two, plane);
        press(field(two, "equipBtn"));
        waitFor(() -> find(WareHouseSelectGroup.class) == null, 5);
        // Resources 0 and 3 are read before the advance so that each can be checked to drop by
        // exactly one.
        int[] res = gl(() -> new int[] { user.getResource(0).getNum(), user.getResource(3).getNum() });
        press(field(adv, "btn"));
        waitFor(() -> plane.getQuality() == 1, 10);
        assertEquals(25, plane.getLevel());
        assertEquals(30, plane.getLevelMax());
        // Gold after the advance is the start value minus the level-up cost and the 500 fee; for
        // example, 10000 - 2000 - 500 = 7500.
        assertEquals(gold - cost - 500, (int) gl(() -> user.getGold()));
        assertEquals(res[0] - 1, (int) gl(() -> user.getResource(0).getNum()));
        assertEquals(res[1] - 1, (int) gl(() -> user.getResource(3).getNum()));
        assertFalse(gl(() -> user.getBag().contains(fodder, true)));
    }
}
