package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.group.ItemInfoGroup;
import com.sg.cyvidex.gameLogic.scene.group.WareHouseGroupMenu;
import com.sg.cyvidex.gameLogic.scene.group.pager.PagerGridPlane;
import com.sg.cyvidex.gameLogic.scene.group.widget.HouseItem;

/** Job 8: the depot's grid, item info and lock, sell with its total, expand, and equip. */
public class WarehouseTest extends DepotJobBase {
    private static PagerGridPlane pager;

    private static HouseItem cell(Item item) {
        for (HouseItem h : pager.getHouseitems())
            if (h.getItem() == item) return h;
        return null;
    }

    @Test
    public void lockSellExpandAndEquip() throws Exception {
        menuWithDepot();
        GUserData user = GUserData.getUserData();
        // the equipment type the draw gave most of: at least four of the ten
        int type = gl(() -> {
            int[] n = new int[3];
            for (Equip e : user.getBagEquip())
                if (!e.isEquiped()) n[e.getType()]++;
            return n[0] >= n[1] && n[0] >= n[2] ? 0 : n[1] >= n[2] ? 1 : 2;
        });
        menuButton(3);
        waitFor(() -> find(WareHouseGroupMenu.class) != null, 10);
        WareHouseGroupMenu menu = gl(() -> find(WareHouseGroupMenu.class));
        Actor[] tabs = field(menu, "imgTitles");
        press(tabs[type]);
        waitFor(() -> menu.caseID == type, 5);
        pager = (PagerGridPlane) menu.getCurPager();
        HouseItem[] cells = pager.getHouseitems();
        // the grid fills from the top of the page down (the stage is y-down)
        assertTrue(stageY(cells[0]) < stageY(pager) + 60);
        assertTrue(stageY(cells[3]) > stageY(cells[0]) + cells[0].getHeight() / 2);
        Array<Equip> free = new Array<Equip>();
        for (HouseItem h : cells)
            if (!h.isEquiped()) free.add((Equip) h.getItem());

        // a second tap on a selected item opens its info, where it is locked
        press(cell(free.get(0)));
        waitFor(() -> field(cell(free.get(0)), "isChecked"), 5);
        press(cell(free.get(0)));
        waitFor(() -> find(ItemInfoGroup.class) != null, 5);
        ItemInfoGroup info = gl(() -> find(ItemInfoGroup.class));
        press(field(info, "btnLock"));
        waitFor(() -> free.get(0).isLocked() && cell(free.get(0)).isLock(), 10);
        press(field(info, "closeBtn"));
        waitFor(() -> find(ItemInfoGroup.class) == null, 5);

        // sell mode: the locked item can't be ticked; the total follows the ticked ones
        int gold = gl(() -> user.getGold());
        int sum = free.get(1).getPrice() + free.get(2).getPrice();
        press(field(menu, "sellBtn"));
        press(cell(free.get(0)));
        press(cell(free.get(1)));
        press(cell(free.get(2)));
        Label total = field(menu, "priceStatic");
        waitFor(() -> total.getText().toString().contains(" " + sum + "["), 5);
        press(field(menu, "sellBtn"));
        waitFor(() -> !user.getBag().contains(free.get(1), true), 10);
        assertFalse(user.getBag().contains(free.get(2), true));
        assertTrue(user.getBag().contains(free.get(0), true));
        assertEquals(gold + sum, (int) gl(() -> user.getGold()));

        // leave sell mode; expand: 50 diamonds for 10 places, and the server's user data agrees on the gold of the sale
        press(field(menu, "cancleBtn"));
        int diamonds = gl(() -> user.getDiamond());
        press(field(menu, "extBtn"));
        waitFor(() -> find(DialogManager.SimpleDialog.class) != null, 5);
        press(gl(() -> find(DialogManager.SimpleDialog.class).getBtnBuy()));
        waitFor(() -> user.getBagMax() == 60, 10);
        assertEquals(diamonds - 50, (int) gl(() -> user.getDiamond()));
        assertEquals(gold + sum, (int) gl(() -> user.getGold()));
        assertEquals(user.getBag().size + "/60", gl(() -> ((Label) field(menu, "txtNum")).getText().toString()));

        // select an item and equip it
        press(cell(free.get(3)));
        press(field(menu, "equipBtn"));
        waitFor(() -> user.getEquip((byte) type) == free.get(3), 10);
        assertTrue(gl(() -> cell(free.get(3)).isEquiped()));
    }
}
