/*
 * Drives the plane screen from a main menu set up with a depot: it opens the screen with bottom
 * button 2, pages the Plans carousel to a shop plane the server refuses, then to one paid in
 * diamonds, and checks the purchase flag, the bag and the diamond count. It then pages back to the
 * own plane, picks the bought item in the slot's WareHouseGroup picker and confirms. Bullets in
 * GScene's list are checked before and after, to show the plane keeps firing.
 */
package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.group.EquipItem;
import com.sg.cyvidex.gameLogic.scene.group.MyPlaneGroup;
import com.sg.cyvidex.gameLogic.scene.group.PlanInfo;
import com.sg.cyvidex.gameLogic.scene.group.Plans;
import com.sg.cyvidex.gameLogic.scene.group.WareHouseGroup;
import com.sg.cyvidex.gameLogic.scene.group.pager.PagerGridPlane;
import com.sg.cyvidex.gameLogic.scene.group.widget.HouseItem;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/** Job 7: the own plane flies and fires; a shop plane too dear is refused, one paid in diamonds is bought and equipped. */
public class MyPlaneTest extends DepotJobBase {

    @Test
    public void buyShopPlaneAndEquipItInThePlaneSlot() throws Exception {
        menuWithDepot();
        menuButton(2);
        waitFor(() -> find(MyPlaneGroup.class) != null && find(PlanInfo.class) != null, 10);
        MyPlaneGroup group = gl(() -> find(MyPlaneGroup.class));
        Plans plans = gl(() -> find(Plans.class));
        // Bullets in the list show that the own plane is already flying and firing before anything
        // is bought.
        waitFor(() -> GScene.getUserBullets().size > 0, 10);

        // shop plane 0 costs 20000 gold: the server refuses, the gold dialog opens, nothing is bought
        press(plans.getRightArr());
        // Carousel ids sit one above the shop indices, because id 0 is the own plane, so a single
        // right step reaches shop plane 0.
        waitFor(() -> plans.getCurId() == 1, 5);
        press(field(group, "btnBuy"));
        waitFor(() -> find(DialogManager.SimpleDialog.class) != null, 10);
        // getIsPlaneBuy is indexed by shop index, so index 0 stays false after the refusal.
        assertFalse(GUserData.getIsPlaneBuy()[0]);
        press(gl(() -> find(DialogManager.SimpleDialog.class).getBtnCancle()));
        waitFor(() -> find(DialogManager.SimpleDialog.class) == null, 5);

        // shop plane 2 costs 300 diamonds
        press(plans.getRightArr());
        press(plans.getRightArr());
        waitFor(() -> plans.getCurId() == 3, 5);
        // Diamonds are read just before the buy, so the later check measures only this purchase:
        // 1000 before it must leave 700 after it.
        int diamonds = gl(() -> GUserData.getUserData().getDiamond());
        press(field(group, "btnBuy"));
        waitFor(() -> GUserData.getIsPlaneBuy()[2], 10);
        // The bought plane is looked up as the Equip with id 14 in the bag; if none is found,
        // bought stays null and the next assertion throws.
        Equip bought = gl(() -> {
            for (Item i : GUserData.getUserData().getBag())
                if (i instanceof Equip && i.getId() == 14) return (Equip) i;
            return null;
        });
        // While curId is 3, the previewed plane's slot 0 already reports the bought id.
        assertEquals(bought.getId(), (int) gl(() -> plans.getUserPlane().getEquip((byte) 0).getId()));
        assertEquals(diamonds - 300, (int) gl(() -> GUserData.getUserData().getDiamond()));

        // back to the own plane, its slot opens the picker of planes; the bought one is equipped
        for (int i = 0; i < 3; i++)
            press(plans.getLeftArr());
        waitFor(() -> plans.getCurId() == 0, 5);
        press(gl(() -> find(EquipItem.class)));
        waitFor(() -> find(WareHouseGroup.class) != null, 5);
        WareHouseGroup picker = gl(() -> find(WareHouseGroup.class));
        PagerGridPlane pager = (PagerGridPlane) picker.getCurPager();
        HouseItem cell = null;
        // Cells are matched by identity with the bag's object, and the last match wins; if nothing
        // matches, cell stays null.
        for (HouseItem h : pager.getHouseitems())
            if (h.getItem() == bought) cell = h;
        press(cell);
        press(field(picker, "sureBtn"));
        // Both conditions must hold: the user data's slot 0 is that same object and the picker has
        // closed after the sure button.
        waitFor(() -> GUserData.getUserData().getEquip((byte) 0) == bought && find(WareHouseGroup.class) == null, 10);
        assertEquals(bought.getId(), (int) gl(() -> plans.getUserPlane().getEquip((byte) 0).getId()));
        waitFor(() -> GScene.getUserBullets().size > 0, 10);
    }
}
