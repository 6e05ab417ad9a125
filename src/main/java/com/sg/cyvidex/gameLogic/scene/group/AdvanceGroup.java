/*
 * Builds the equipment enhancement screen with two tabs that share one frame: an upgrade panel
 * that feeds chosen items into an equipment as experience, and an advance panel that turns an
 * equipment into its upgrade target by spending gold and other equipment. The outer group loads
 * atlases in initRes, builds its top, bottom and tab bar in initFrame, and reconfigures the host
 * screen in initConfig; both panels stay hidden until setMode or a tab click shows one. Each panel
 * sends its request through NetUtil and, only on status 200, animates the result before refreshing
 * user data. The upgrade panel's final step writes the two static entity strings set by
 * initUpgradeEntity, so those must be set before its animation ends.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.sg.garrobex.entity.UserData;
import com.sg.garrobex.entity.UserDepotEquipment;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.gameLogic.flyer.base.GImage;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GEntityManager;
import com.sg.cyvidex.gameLogic.game.GFormula;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;

import java.util.ArrayList;

public class AdvanceGroup extends UIFrameGroupImpl implements BtnClickListener {
	/**
	 * Entity strings passed to GEntityManager.update when the upgrade animation finishes; static,
	 * so every instance shares the last values given to initUpgradeEntity.
	 */
	static String userDataEntity;
	static String userDepotEquipmentEntity;
	private UIFrameImpl screen;
	
	private TextureAtlas ATLASAdvance;
	private TextureAtlas ATLASBG;
	private TextureAtlas publicAtlas;
	private Image bg;
	private Image top;
	private Image bottom;
	private Image line;
	private Image meizi;
	private Image title;
	private Image imgTalkBg;
	
	private Label txt;
	
	private ButtonGroup btng;
	private ImageButton btnUpgrade;
	private ImageButton btnAdvance;
	private UpgradeUI uiGroupUpdate;
	private AdvanceUI uiGroupAdvance;
	/**
	 * 0 shows the upgrade panel, any other value the advance panel; written by setMode and by both
	 * tab click listeners.
	 */
	private int mode;
	public UpgradeUI getUiGroupUpdate() {
	    return uiGroupUpdate;
	}
	
    public AdvanceUI getUiGroupAdvance() {
        return uiGroupAdvance;
    }

    /**
     * Parameter order matters: entity goes to the depot equipment field and data to the user data
     * field, matching the classes they are applied to in progressAction.
     */
    public static void initUpgradeEntity(String entity,String data){
        AdvanceGroup.userDepotEquipmentEntity=entity;
        AdvanceGroup.userDataEntity =data;
    }
	
	/**
	 * Switches panels without calling reset, unlike the tab listeners; checking the button lets
	 * the ButtonGroup uncheck the other tab. Needs initCenter to have run, since both panels and
	 * both buttons are created there.
	 */
	public void setMode(int mode){
	    this.mode=mode;
        if(mode==0){
            uiGroupUpdate.setVisible(true);
            uiGroupAdvance.setVisible(false);
        }else{
            uiGroupUpdate.setVisible(false);
            uiGroupAdvance.setVisible(true);
        }
        (mode == 0 ? btnUpgrade : btnAdvance).setChecked(true);
	};
	
	public int getMode(){
	    return this.mode;
	};
	
	/**
	 * Only stores the host screen; initConfig and initTeach3 read its buttons and images later.
	 */
	public AdvanceGroup(UIFrameImpl screen){
		this.screen=screen;
	}
	
	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initRes() {
		super.initRes();
		publicAtlas=CommonUtils.getPublicAtlas();
		ATLASAdvance= getTextureAtlas("ui/ui_advance.pack");
		ATLASBG=getTextureAtlas("ui/ui_advance_bg.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_advance.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_advance_bg.pack");
	}

	@Override
	public void initBackground() {
		super.initBackground();
		
	}

	@Override
	public void initFrame() {
		super.initFrame();
		initTop();
		initBottom();
		initCenter();
		// Offsets the whole group vertically by minus the screen delta after every child is
		// placed, so the children keep their positions relative to each other.
		moveBy(0, -CommonUtils.getScreenDelta());
		
	}
	
	private void initCenter(){
		// The ButtonGroup keeps the two tabs mutually exclusive, so checking one unchecks the
		// other. Each ImageButton takes up, down and checked drawables; down and checked share one
		// region.
		btng=new ButtonGroup();
		 btnUpgrade=new ImageButton(new TextureRegionDrawable(ATLASAdvance.findRegion("shengji1")),
				new TextureRegionDrawable(ATLASAdvance.findRegion("shengji2")),
				new TextureRegionDrawable(ATLASAdvance.findRegion("shengji2")));
		 btnAdvance=new ImageButton(new TextureRegionDrawable(ATLASAdvance.findRegion("jinjie1")),
				new TextureRegionDrawable(ATLASAdvance.findRegion("jinjie2")),
				new TextureRegionDrawable(ATLASAdvance.findRegion("jinjie2")));
		btng.add(btnUpgrade,btnAdvance);
		btnUpgrade.setPosition(254, 226);
		btnAdvance.setPosition(360, 226);
		// Tab clicks also reset the newly shown panel, which setMode does not; super.clicked keeps
		// ClickListener's own handling.
		btnUpgrade.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				uiGroupUpdate.setVisible(true);
				uiGroupAdvance.setVisible(false);
				uiGroupUpdate.reset();
				mode=0;
				super.clicked(event, x, y);
			}
		});
		btnAdvance.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				uiGroupUpdate.setVisible(false);
				uiGroupAdvance.setVisible(true);
				uiGroupAdvance.reset();
				mode=1;
				super.clicked(event, x, y);
			}
		});
		
		// Both panels sit at the same y and overlap; visibility alone decides which one is drawn
		// and receives touches.
		uiGroupUpdate=new UpgradeUI(this,ATLASAdvance);
		this.addActor(uiGroupUpdate);
		uiGroupUpdate.setY(255);
		uiGroupAdvance=new AdvanceUI(this,ATLASAdvance);
		this.addActor(uiGroupAdvance);
		uiGroupAdvance.setY(255);
		// Tabs are added after the panels so they draw above them.
		addActor(btnUpgrade);
		addActor(btnAdvance);
		//init state
		uiGroupAdvance.setVisible(false);
		uiGroupUpdate.setVisible(false);
		
	}
	
	private void initBottom(){
		bottom=new Image(publicAtlas.findRegion("kuang5"));
		addActor(bottom);
		bottom.setY(600);
	}
	
	private void initTop(){
		bg=new Image(ATLASAdvance.findRegion("32"));
		addActor(bg);
		bg.setY(100);
		
		line=new Image(publicAtlas.findRegion("kuang2"));
		line.setPosition(0, 135);
		line.setHeight(484);
		addActor(line);
		//top
		top=new Image(publicAtlas.findRegion("kuang1"));
		title=new Image(ATLASAdvance.findRegion("10"));
		addActor(top);addActor(title);
		// Align.center makes these x and y the image's center rather than its corner.
		top.setPosition(GMain.gameWidth()/2, 135, Align.center);
		title.setPosition(GMain.gameWidth()/2, 98, Align.center);
		//talk
		meizi=new Image(ATLASAdvance.findRegion("31"));
		addActor(meizi);
		meizi.setPosition(0, 100);
		imgTalkBg=new Image(publicAtlas.findRegion("03"));
		txt=CommonUtils.getTextBitmap("敌人战力太强？没关系，来我这\n里强化你的战机吧！让你在战场\n所向披靡！！", Color.CYAN, 0.8f);
		addActor(imgTalkBg);
		// The bubble is positioned from meizi's bounds and the text from the bubble's, so these
		// calls must follow the reference actor's own placement.
		CoordTools.MarginRightTo(meizi, imgTalkBg, -58);
		CoordTools.MarginInnerTopTo(meizi, imgTalkBg, 30);
		this.addActor(txt);
		CoordTools.locateTo(imgTalkBg, txt, 61, 15);
	}

	
	public void initButton() {
		super.initButton();
	}
	
	@Override
	public void initParticles() {

	}

	@Override
	public void initListener() {
		super.initListener();
		// childrenOnly lets the tabs and panels receive touches while the group itself does not.
		this.setTouchable(Touchable.childrenOnly);
	}

	@Override
	public void initAction() {
		super.initAction();
	}

	@Override
	public void initConfig() {
		super.initConfig();
		// Hides the host screen's message, treasure and VIP buttons and its bottom image, and
		// swaps its background to a region of ATLASBG, which initRes must already have loaded.
		this.setUIID(MainUI.ADVANCE);
		screen.getMessageBtn().setVisible(false);
		screen.getTreasureBtn().setVisible(false);
		screen.getVipBtn().setVisible(false);
		screen.setImgBg(new TextureRegionDrawable(ATLASBG.findRegion("14")));
		screen.getImgBottom().setVisible(false);
	}
	
	@Override
	public void onClick(InputEvent event) {

	}

	@Override
	public void onDown(InputEvent event) {
		
	}

	@Override
	public void onUp(InputEvent event) {
		
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void whenRemove() {
		 
	}

	/**
	 * Advance panel: shows the current equipment, the equipment it becomes, up to four material
	 * icons and the gold cost, and sends the advance request. curItem changes only through
	 * updateUI; touching curGroup opens a WareHouseSelectGroup with argument 1.
	 */
	public static class AdvanceUI extends ManageGroup{
		private TextureAtlas atlas;
		private Label[] txts;
		private Image ABg;
		private ArrayList<ManageGroup> groups=new ArrayList<>();
		Equip curItem;
		private ManageGroup curGroup;
		private ManageGroup tarGroup;
		private Equip tarItem;
		AdvanceGroup context;
		private Star curStar;
		private Star tarStar;
		public AdvanceUI(AdvanceGroup context,TextureAtlas atlas){
			this.context=context;
			this.atlas=atlas;
			initUI();
		}
		
		/**
		 * Redraws from the stored item; with no item selected, updateUI leaves everything as it
		 * is.
		 */
		public void reset() {
			updateUI(curItem);
		}

		/**
		 * Order matters: setBounds takes the background's size, and initStar does nothing here
		 * because curItem is still null.
		 */
		private void initUI(){
			ABg=new Image(atlas.findRegion("18"));
			this.addActor(ABg);
			setBounds(0, 0, ABg.getWidth(), ABg.getHeight());
			initItemUI(); 
			initMetraUI();
			initStar();
			initTxt();
			initBtn();
		}
		
		/**
		 * Passing null clears curItem but leaves the previous icons, stars and texts on screen.
		 */
		public void updateUI(Equip item){
			curItem=item;
			if(item!=null){
			
			curGroup.clearChildren();
			Equip.EquipIcon icon=curItem.getIconCopy('L');
			icon.showLevel(false);
			icon.showStar(false);
			curGroup.addActor(icon);
			
			// A full-star purple has no upgrade: it is shown as its own target, and the button
			// answers "等级已满".
			tarItem=curItem.getUpgradeEquip();
			if(tarItem==null)tarItem=curItem;
			tarGroup.clearChildren();
			Equip.EquipIcon tarIcon=tarItem.getIconCopy('L');
			tarIcon.showLevel(false);
			tarIcon.showStar(false);
			tarIcon.setCanShowDetail();
			tarGroup.addActor(tarIcon);
			
			Array<Icon> icons = curItem.getUpgradeResourceIcon();
			// All four slots are emptied first so icons from a previously shown item do not remain
			// when the new item needs fewer materials.
			for (int i = 0; i < 4; i++) {
				ManageGroup g=groups.get(i);
				g.clearChildren();
			}
			int i=0;
			for (;i < icons.size; i++) {
				ManageGroup group=groups.get(i);
				group.clearChildren();
				System.err.println(curItem.getUpgradeResourceIcon());
				Icon icon1 =icons.get(i);
				icon1.setCanShowDetail();
				group.addActor(icon1);
				// Each resource icon goes into the slot with the same index, nudged by (2, 3)
				// inside it.
				icon1.moveBy(2, 3);
			}
			
			// Stars and texts are redrawn last because both read tarItem, which is set above.
			initStar();
			updateTxt();
			}
		}
		
		 /**
		  * Indices 0-2 hold the current item's level, power and score percentage, 3-5 the same for
		  * tarItem, and 6 the gold cost; when tarItem is curItem both columns match.
		  */
		 private void updateTxt(){
            txts[0].setText(curItem.getLevel()+"/"+curItem.getLevelMax());
            txts[1].setText(curItem.getPower()+"");
            txts[2].setText(curItem.getScorePer()+"%");
            
            txts[0+3].setText(tarItem.getLevel()+"/"+tarItem.getLevelMax());
            txts[1+3].setText(tarItem.getPower()+"");
            txts[2+3].setText(tarItem.getScorePer()+"%");
            txts[6].setText(curItem.getUpgradeGold()+"");
        }
		
		private void initItemUI(){
			
			curGroup=new ManageGroup();
			curGroup.setBounds(69, 51, 110, 110);
			curGroup.setTouchable(Touchable.enabled);
			this.addActor(curGroup);
			curGroup.addListener(new ActorGestureListener(){
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    System.err.println("选择进阶装备");
                    WareHouseSelectGroup warehouse=new WareHouseSelectGroup(context, 1);
                    warehouse.setAction();
                    warehouse.create();
                    warehouse.setCheckPageId(0);
                }
			});
			tarGroup=new ManageGroup();
			tarGroup.setBounds(303, 52, 110, 110);
			this.addActor(tarGroup);
		}
		
		private void initMetraUI(){
			// Four material slots spaced 100 apart from x=48 with small per-slot nudges: x becomes
			// 49, 150, 251 and 349, and slot 3 also moves down to y=314.
			for (int i=0;i<4;i++) {
				ManageGroup group=new ManageGroup();
				this.addActor(group);
				groups.add(group);
				
				
				//icon
				int x=i*100+48;int y=313;
				int w=84;int h=84;
				if(i==0)
					x+=1;
				if(i==1)
					x+=2;
				if(i==2)
					x+=3;
				if(i==3){
					x+=1;
					y+=1;
					}
				group.setBounds(x, y, w, h);
				
			}
		}
		
		/**
		 * Replaces both star actors; removing the old ones first keeps repeated updates from
		 * stacking stars. Does nothing while no item is selected.
		 */
		private void initStar(){
			if(curItem!=null){
			if(curStar!=null)
			    curStar.remove();
			if(tarStar!=null)
			    tarStar.remove();
			
            curStar=CommonUtils.getStar(curItem);
            tarStar=CommonUtils.getStar(tarItem);
			this.addActor(curStar);
			this.addActor(tarStar);
			curStar.setPosition(125, 185, Align.center);
			tarStar.setPosition(360, 185, Align.center);
			}
		}
		
		private void initTxt(){
		Label TempTxt1=CommonUtils.getTextBitmap("等级：", Color.YELLOW, 1f);
		Label TempTxt2=CommonUtils.getTextBitmap("攻击：", Color.YELLOW, 1f);
		Label TempTxt3=CommonUtils.getTextBitmap("分数加成：", Color.YELLOW, 1f);
		Label TempTxt4=CommonUtils.getTextBitmap("等级：", Color.YELLOW, 1f);
		Label TempTxt5=CommonUtils.getTextBitmap("攻击：", Color.YELLOW, 1f);
		Label TempTxt6=CommonUtils.getTextBitmap("分数加成：", Color.YELLOW, 1f);
		
		// offy is the row spacing of the value labels; x3 and x4 are their left edges beside the
		// caption columns at x1 and x2.
		int  x1=89, x2=325,y=220,offy=24,x3=132,x4=368;
		TempTxt1.setPosition(x1,y, Align.center);
		TempTxt2.setPosition(x1,244, Align.center);
		TempTxt3.setPosition(x1,268, Align.center);
		
		TempTxt4.setPosition(x2, y, Align.center);
		TempTxt5.setPosition(x2, 244, Align.center);
		TempTxt6.setPosition(x2, 268, Align.center);
		
		addActor(TempTxt1);addActor(TempTxt2);addActor(TempTxt3);
		addActor(TempTxt4);addActor(TempTxt5);addActor(TempTxt6);
		txts=new Label[7];
		// Value labels 0-5: i<3 sits at x3 in white, the rest at x4 in getColor(1); rows fall at y
		// 214, 238 and 262 from i%3*offy+y-6. Alignment 10 is Align.topLeft.
		for (int i=0;i<txts.length-1;i++) {
			txts[i]=CommonUtils.getTextBitmap(" ",i>2?CommonUtils.getColor(1):Color.WHITE , 1f);
			txts[i].setAlignment(10);
			txts[i].setWidth(90);
			txts[i].setPosition(i<3?x3:x4,i%3*offy+y-6);
			addActor(txts[i]);
		}
		// Slot 6 holds the gold cost and is placed apart from the two columns.
		txts[6]=CommonUtils.getTextBitmap(" ", Color.WHITE, 0.9f);
		txts[6].setAlignment(10);
		txts[6].setPosition(290, 413);
		txts[6].setWidth(90);
		addActor(txts[6]);
		}
		
		/**
		 * Plays the advance particle, then after a 3-second delay refreshes user data and redraws
		 * the panel from curItem. The button stays untouchable through the delay so no second
		 * request starts; the inner action returns true, so it runs once.
		 */
		final void AdvanceAction(){
		    GParticleSprite p=GData.getNewParticleSprite("UI_qianghua_jinjie");
		    this.addActor(p);
		    p.setPosition(260, 208);
		    btn.setTouchable(Touchable.disabled);
		    this.addAction(Actions.sequence(Actions.delay(3), new Action(){
                @Override
                public boolean act(float delta) {
                    GUserData.getUserData().updateValue();
                    updateUI(curItem);
                    btn.setTouchable(Touchable.enabled);
                    return true;
                }
                
            }));
		    
		}
		
		SimpleButton btn;
        /**
         * Checks locally before any request: checkUpgrade's status picks the branch, where 0 sends
         * the advance request with the item flag and the ids of its cost equipment, 1 to 4 show a
         * message or the gold dialog, and other values do nothing.
         */
        private void initBtn() {
            btn=(SimpleButton) new SimpleButton(atlas.findRegion("24")).setMode(1).setDownImage(atlas.findRegion("28")).create().addListener(new BtnClickAdapter(){
                @Override
                public void onClick(InputEvent event) {
                    System.err.println("advance------");
                    if(curItem==null){
                        CommonUtils.toast("请选择要进阶的装备", Color.WHITE, 1);
                    }else{
                        int status = curItem.checkUpgrade();
                        switch (status) {
                        case 0:
                            NetUtil.Request request1=new NetUtil.Request();
                            System.err.println(curItem.getUpgradeCostEquip()+"@@@@@@@@@@@");
                            request1.equipmentAdvance(curItem.getFlag(), CommonUtils.getEquipIds(curItem.getUpgradeCostEquip()));
                            request1.addListener(new NetUtil.RequestListener() {
                                @Override
                                public void response(int statusCode) {
                                    // Only a 200 response plays the animation; other codes go
                                    // straight to the base listener.
                                    if (statusCode == 200) {
                                        AdvanceAction();
                                    }
                                    super.response(statusCode);
                                }
                            });
                            break;
                        case 1:
                            CommonUtils.toast("等级不足", Color.WHITE, 1);
                            break;
                        case 2:
                            DialogManager.getInstance().CreateGoldNotEnough();
                            break;
                        case 3:
                            CommonUtils.toast("材料不足", Color.WHITE, 1);
                            break;
                        case 4:
                            CommonUtils.toast("等级已满", Color.WHITE, 1);
                            break;

                        default:
                            break;
                        }
                        super.onClick(event);
                    }
                }
                
            });
            this.addActor(btn);
            btn.setPosition(158, 441);
        }
		
	}
	
	/**
	 * Upgrade panel: one equipment slot, six material slots, a level progress bar and before/after
	 * stats. items holds the chosen materials; levelupEquip is the preview computed from curItem
	 * and items and is recomputed whenever either changes.
	 */
	public static class UpgradeUI extends ManageGroup{

		private TextureAtlas atlas;
		private Image uBg; 

		Array<Item> items=new Array<>(); 
		private ManageGroup curGroup=new ManageGroup(); 
		private ArrayList<ManageGroup> groups=new ArrayList<>();
		private Label[] txts;
		private SimpleButton btn;
		AdvanceGroup context;
		
		private GImage imgProgress;
		
	    Image imgAuto;
	    boolean auto;
	    private GParticleSprite updateps;
	    private GParticleSprite updateps2;
		Equip curItem;
		private Equip levelupEquip;
	    /**
	     * Construction order matters: setParticles must create ps before updateGroups indexes it,
	     * and curGroup is created in its field initializer before setCurGroup lays it out.
	     */
	    public UpgradeUI(AdvanceGroup context,TextureAtlas atlas){
			this.atlas=atlas;
			this.context=context;
			initBg();
			initProgress();
			setCurGroup();
			setGroups();
			setTxt();
			initBtn();
			setParticles();
			updateGroups();
		}
		
		/**
		 * One connecting particle per material slot, indexed like groups; updateGroups shows only
		 * those whose slot holds an icon.
		 */
		private GParticleSprite[] ps;
		
		public SimpleButton getBtn() {
            return btn;
        }

        public ArrayList<ManageGroup> getGroups() {
            return groups;
        }

        public void setGroups(ArrayList<ManageGroup> groups) {
            this.groups = groups;
        }

        public ManageGroup getCurGroup() {
            return curGroup;
        }

        /**
         * Public overload; the private no-argument setCurGroup below only configures the existing
         * group.
         */
        public void setCurGroup(ManageGroup curGroup) {
            this.curGroup = curGroup;
        }

        public Item getCurItem(){
	        return curItem;
	    }
	    /**
	     * Redraws both the item and its materials, re-running the preview against the current
	     * items.
	     */
	    public void reset() {
            updateCurItem(curItem);
            updateItems(items);
        }
		/**
		 * Accepts any Item but casts it to Equip. Progress is 1 at max level, otherwise current
		 * exp over the exp for the next level: curExp 30 with GFormula.getExp(level+1) of 120
		 * gives 0.25; with no item it is 0.
		 */
		public void updateCurItem(Item item){
		    curItem=(Equip) item;
		    if(curItem!=null)
			levelupEquip=((Equip)item).getLevelUpEquip(items);
			curGroup.clearChildren();
			if(item!=null){
			Icon icon=item.getIconCopy('L');
			curGroup.addActor(icon);
			icon.setPosition(-1, 1);
			}
			updateTxt();
			float per;
			if(curItem!=null){
            if(curItem.getLevelMax()==curItem.getLevel()){
                per=1;
            }else{
             per=curItem.getCurExp()/(float)GFormula.getExp(curItem.getLevel()+1);
            }
            }else{
                per=0;
            }
			updatePorgress(per);
		}
		
		/**
		 * True while progressAction is stepping exp in; updateTxt then leaves the gold cost and
		 * preview column alone so they keep their pre-upgrade values.
		 */
		boolean isLeveling;
		/**
		 * Label layout: 0, 2, 4 are current level, power and score; 1, 3, 5 the levelupEquip
		 * preview; 6 next exp; 7 exp to max level, never below 0; 8 total exp of the chosen items;
		 * 9 the gold cost.
		 */
		final void updateTxt(){
		    if(curItem!=null){
				txts[0].setText(curItem.getLevel()+"/"+curItem.getLevelMax());
				txts[2].setText(curItem.getPower()+"");
				txts[4].setText(curItem.getScorePer()+"%");
				txts[6].setText(curItem.getNextExp()+"");
			int toMaxExp=curItem.get2LevelMaxExp();
				
				
				txts[7].setText(Math.max(toMaxExp, 0)+"");
				txts[8].setText(Equip.getTotalExp(items)+"");
				
				if(!isLeveling)
				txts[9].setText(curItem.getLevelUpGold(items)+"");
				
		    }

		    if(levelupEquip!=null&&!isLeveling){
		    txts[1].setText(levelupEquip.getLevel()+"/"+levelupEquip.getLevelMax());
		    txts[3].setText(levelupEquip.getPower()+"");
		    txts[5].setText(levelupEquip.getScorePer()+"%");
		    }
		}
		
		public Array<Item> getItems(){
			return items;
		}
		
		/**
		 * Only the first six items get a slot; null items clear all six, and null entries leave
		 * their slot empty. updateGroups then toggles each slot's particle line to match.
		 */
		public void updateItems(Array<Item> items) {
			this.items=items;
			if(curItem!=null&&items!=null)
			levelupEquip=curItem.getLevelUpEquip(items);
			int i=0;
			for (;i<6;i++) {
				ManageGroup group=groups.get(i);
				group.clearChildren();
				if (items!=null&&i<items.size) {
					if (items.get(i)==null)
						continue;
					Icon icon=items.get(i).getIconCopy('M');
					group.addActor(icon);
					icon.setPosition(4, 4);
				}
				
			}
			updateTxt();
			updateGroups();
		}

		private void setParticles(){
			// Names run 1, 2, 3 then 1R, 2R, 3R, so ps indices 0-2 pair with the left-column slots
			// and 3-5 with the right-column slots from setGroups; all start at the same point.
			ps=new GParticleSprite[6];
			String BASENAME="ui_itemlevelup_line";
			String[] names = null;
			{
				String Base=BASENAME;
				names=new String[] { Base+"1",Base+"2",Base+"3",
						Base+"1R",Base+"2R",Base+"3R",};
			}
			for (int i = 0; i <names.length; i++) {
				GParticleSprite p=GData.getNewParticleSprite(names[i]);
				ps[i]=p;
				addActor(p);
				p.setPosition(GMain.gameWidth()/2, 135);
			}
		}
		
		private void updateGroups(){
			for (int i = 0; i < groups.size(); i++) {
				ManageGroup group=groups.get(i);
				if(group.getChildren().size==0){
					ps[i].setVisible(false);
				}else {
					ps[i].setVisible(true);
					
				}
			}
		}
		/**
		 * Each call adds two new sprites. The sprites from earlier calls are removed first.
		 */
		final void setUpdateParticles(){
		      if(updateps!=null)updateps.remove();
		      if(updateps2!=null)updateps2.remove();
		      updateps=GData.getNewParticleSprite("UI_qianghua_jiaqiang_p2");
		      addActor(updateps);
		      updateps.setPosition(GMain.gameWidth()/2, 135);
		      
		      updateps2=GData.getNewParticleSprite("UI_qianghua_jiaqiang_p3");
		      addActor(updateps2);
		      updateps2.setPosition(GMain.gameWidth()/2, 135);
		      updateps2.setVisible(false);
	      }
		
		/**
		 * Needs setUpdateParticles to have run first, as both fields start null; the upgrade path
		 * calls it right after queuing progressAction, before any frame of that action runs.
		 */
		final void stopParticles(){
            updateps.setVisible(false);
            updateps2.setVisible(true);
	      }
		
		private void initProgress(){
			imgProgress=new GImage(atlas.findRegion("12"));
			addActor(imgProgress);
			imgProgress.setPosition(243, 362);
		}
		
		 private void updatePorgress(float per) {
		        // Clips the bar from the left to per of its width: per 0.25 on a 200-pixel bar
		        // shows 50 pixels.
		        imgProgress.setClip(0,0,(int)(imgProgress.getWidth()*per),(int)imgProgress.getHeight());
	    }
	
		private void initBtn(){
			btn=(SimpleButton) new SimpleButton(atlas.findRegion("23")).setMode(1).setDownImage(atlas.findRegion("27")).create().addListener(new BtnClickAdapter(){
				@Override
				public void onClick(InputEvent event) {
				    if(curItem==null){
				        CommonUtils.toast("请选择要升级的装备", Color.WHITE, 1);
				    }else if(items==null||items.size==0){
						CommonUtils.toast("请选择升级材料", Color.WHITE, 1);
					}else {
						System.err.println("upgrade------");
						// A material with quality 3 asks for confirmation first; otherwise the
						// request is sent at once.
						if (hasQUALITY_PURPLE(items)) {
							useDialog();
						} else {
							upgrade();
						}
						super.onClick(event);
					}
				}
				
			});
			addActor(btn);
			btn.setPosition(158, 441);
		}
		/**
		 * do 升级
		 */
		protected void upgrade() {
			NetUtil.Request request=new NetUtil.Request();
			request.equipmentLevelup(curItem.getFlag(), CommonUtils.getEquipIds(items));
			request.addListener(new NetUtil.RequestListener() {
                @Override
                public void response(int statusCode) {
                    if (statusCode == 200) {
                        addAction(progressAction());
                        setUpdateParticles();
                    }
                    super.response(statusCode);
                }
            });
		}
		
		/**
		 * Returns true as soon as any Equip in items has quality 3; other Item types are ignored.
		 */
		final boolean hasQUALITY_PURPLE(Array<Item> items){
		    for (int i = 0; i < items.size; i++) {
                Item item = items.get(i);
                if(item instanceof Equip){
                    if(((Equip)(item)).getQuality()==3){
                        return true;
                    }
                }
            }
		    return false;
		}
		
		/**
		 * Confirm sends the upgrade and closes the dialog; cancel only closes it.
		 */
		final void useDialog(){
		    DialogManager dl = DialogManager.getInstance();
		    final DialogManager.SimpleDialog dialog = dl.CreateSimpleDialog();
		    dialog.setTxt("是否消耗紫色装备？");
		    dialog.getBtnBuy().addListener(new BtnClickAdapter(){
                @Override
                public void onClick(InputEvent event) {
                    upgrade();
                    dialog.exitAction();
                }
             
            });
            dialog.getBtnCancle().addListener(new BtnClickAdapter(){
                @Override
                public void onClick(InputEvent event) {
                    dialog.exitAction();
                }
             
            });
		}
		
		/**
		 * Starts the animated level-up: isLeveling turns on and a full-screen mask blocks other
		 * input; tapping the mask turns isLeveling off, which makes the next frame apply all
		 * remaining exp at once.
		 */
		final Action progressAction(){
            
            isLeveling=true;
            final Actor mask=CommonUtils.createImgMask(0);
            mask.setTouchable(Touchable.enabled);
            mask.setBounds(0, 0, GMain.gameWidth(), GMain.gameHeight());
            mask.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    isLeveling=false;
                    stopParticles();
                    super.clicked(event, x, y);
                }
                
            });
            addActor(mask);
            return new Action(){

                // Captured once when the action is created, so later changes to items do not
                // change the exp being animated.
                int totleExp=Equip.getTotalExp(items);
                int iExp;
                int gold;
                {
                    gold=curItem.getLevelUpGold(items);
                }
			public boolean act(float delta) {
				boolean isEnd=false;
                // Each frame grants level*6 exp, or the remainder if smaller: at level 5 with 70
                // left that is 30, 30, then 10, assuming the level stays 5 in between.
                iExp=curItem.getLevel()*6;
              	
                    if(totleExp>0){
                        
                        if(isLeveling){
                            iExp=(totleExp-iExp)<0?totleExp:iExp;
                            totleExp-=iExp;
                            curItem.levelUp(iExp);
                            updateCurItem(curItem);
                            // Reaching max level drops the rest of the exp; the next frame then
                            // takes the finishing branch.
                            if(curItem.getLevel()==curItem.getLevelMax()){
                                totleExp=0;
                                return isEnd;
                            }
                            
                            System.out.println("----------"+totleExp);
                            // Returning false keeps the action running for another frame.
                            return isEnd;
                            
                        }else{
                            // After the mask is tapped, the remaining exp is applied in one call
                            // and the action finishes this same frame.
                            curItem.levelUp(totleExp);
                        }
                    }
                {
                    // Finishing step: applies the two static entity strings through GEntityManager
                    // and removes the spent materials from the bag, so initUpgradeEntity must have
                    // supplied them.
                    System.err.println(userDepotEquipmentEntity+","+userDataEntity);
                    GEntityManager.update(UserDepotEquipment.class, userDepotEquipmentEntity);
                    GEntityManager.update(UserData.class, userDataEntity);
                    GUserData.getUserData().removeBagItems(items);
                }
                    System.err.println("end........");
                    // isLeveling is cleared before updateCurItem and updateItems so updateTxt
                    // rewrites the gold and preview labels; auto-select is then switched off and
                    // its marker faded out.
                    isLeveling=false;
                    mask.remove();
                    items.clear();
                    updateCurItem(curItem);
                    updateItems(items);
                    auto=false;
                    imgAuto.addAction(Actions.alpha(auto?1:0,0.2f));
                    GUserData.getUserData().updateValue();
                    // isLeveling was just set false, so the particles always stop here.
                    if(!isLeveling){
                        stopParticles();
                    }
				// Returning true removes the action.
				return true;
			}
				
			};
		}
	
		
		private void setTxt(){
			Label TempTxt1=CommonUtils.getTextBitmap("等级：", Color.YELLOW, 1f);
			Label TempTxt2=CommonUtils.getTextBitmap("攻击：", Color.YELLOW, 1f);
			Label TempTxt3=CommonUtils.getTextBitmap("分数加成：", Color.YELLOW, 1f);
			Label TempTxt = CommonUtils.getTextBitmap("获得经验：", Color.WHITE, 0.8f);
			
			addActor(TempTxt);
			addActor(TempTxt1);addActor(TempTxt2);addActor(TempTxt3);
			TempTxt1.setPosition(173, 225);
			TempTxt2.setPosition(173, 250);
			TempTxt3.setPosition(137, 275);
			TempTxt.setPosition(280, 364);

			Image imgArr1=new Image(atlas.findRegion("20"));
			Image imgArr2=new Image(atlas.findRegion("20"));
			Image imgArr3=new Image(atlas.findRegion("20"));
			addActor(imgArr1);addActor(imgArr2);addActor(imgArr3);
			imgArr1.setPosition(280, 224);imgArr2.setPosition(280, 249);
			imgArr3.setPosition(280, 274);
			txts=new Label[10];
			for (int i=0;i<txts.length;i++) {
				txts[i]=CommonUtils.getTextBitmap(" ",  Color.WHITE, 1f);
				addActor(txts[i]);
				// Value labels 0-5 form two columns: even indices at x=221 in white, odd at x=300
				// in getColor(1), rows at y 225, 250 and 275 from i/2*25+225; the arrow images at
				// x=280 sit between them.
				if(i<6){
					txts[i].setWidth(56);
					txts[i].setAlignment(1);
					txts[i].setColor(i%2==0?Color.WHITE:CommonUtils.getColor(1));
					
					int x=i%2==0?221:300,y=i/2*25+225;
					txts[i].setPosition(x, y);
					
				}
			}
			//总经验
			txts[6].setFontScale(0.9f);
			txts[6].setWidth(90);
			txts[6].setPosition(145, 353);
			//差经验
			txts[7].setFontScale(0.9f);
			txts[7].setWidth(90);
			txts[7].setColor(CommonUtils.getColor(1));
			txts[7].setPosition(145, 374);
			//已获得
			txts[8].setFontScale(0.8f);
			txts[8].setWidth(90);
			txts[8].setPosition(350, 364);

			//金币
			txts[9].setFontScale(0.9f);
			txts[9].setWidth(90);
			txts[9].setPosition(290, 413);
		}
		
		/**
		 * The auto marker starts fully transparent; each click flips auto and fades it in or out
		 * over 0.2 seconds. Turning auto on fills the material slots through autoSelect; turning
		 * it off leaves the chosen items in place.
		 */
		private void initBg(){
			uBg=new Image(atlas.findRegion("30"));
			addActor(uBg);
			setBounds(0, 0, uBg.getWidth(), uBg.getHeight());
		
			imgAuto=new Image(atlas.findRegion("6"));
			addActor(imgAuto);
			imgAuto.setPosition(139, 304);
			CommonUtils.setAlpha(imgAuto, 0);
			imgAuto.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					auto=!auto;
					imgAuto.addAction(Actions.alpha(!auto?0:1,0.2f));
					if(auto){
						autoSelect();
						updateTxt();
					}
					super.clicked(event, x, y);
				}
				
			});
		}

		
		/**
		 * Asks the user data for exp items worth get2LevelMaxExp, the exp still needed to reach
		 * max level, and shows them as the material list.
		 */
		final void autoSelect(){
		    if(curItem==null){
                CommonUtils.toast("请选择要升级的装备", Color.WHITE, 2);
            }else{
                updateItems(GUserData.getUserData().autoSelectExpItem(curItem.get2LevelMaxExp()));
            }

		}

		/**
		 * Six slots: 0-2 at x=27 and 3-5 at x=370, rows at y 37, 140 and 243. Any slot opens the
		 * same multi-select warehouse, pre-checked with the current items.
		 */
		private  void setGroups() {
			int i=0;
			for (;i<6;i++) {
				ManageGroup group= new ManageGroup();
				this.addActor(group);
				groups.add(group);
				int x=i<3?27:370;
				int y=i%3*103+37;
				int w=84;int h=84;
				group.setBounds(x, y, w, h);
				group.setTouchable(Touchable.enabled);
				group.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						WareHouseSelectsGroup warehouse=new WareHouseSelectsGroup(context);
						warehouse.create();warehouse.setAction();
						
						warehouse.setCanSell(true);
						warehouse.checkItem(getItems());
						System.err.println("选择升级材料");
						
						super.clicked(event, x, y);
					}
					
				});
			}
		}
		

		/**
		 * Touching the equipment slot opens a WareHouseSelectGroup with argument 0, while the
		 * advance panel passes 1.
		 */
		private  void setCurGroup() {
		
			curGroup.setBounds(186, 80, 110, 110);
			curGroup.setTouchable(Touchable.enabled);
			this.addActor(curGroup);
			curGroup.addListener(new ActorGestureListener(){
				@Override
				public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
					System.err.println("选择升级装备");
					WareHouseSelectGroup warehouse=new WareHouseSelectGroup(context, 0);
					warehouse.create();
					warehouse.setAction();
					super.touchDown(event, x, y, pointer, button);
				}
			});
		}
		
		
	}
	
	/**
	 * Each teach step runs only at max rank 2 while teach 1 is not yet recorded; this one points
	 * at the upgrade panel's equipment slot.
	 */
	public void initTeach1() {
		if(GUserData.getUserData().getMaxRank()==2 && !UITeach.hasTeach(1)){
			UITeach	teach = new UITeach(1);
			teach.begin();
			teach.delay(0.3f);
			teach.blackBg();
			
			teach.pointTo(uiGroupUpdate.getCurGroup());
			teach.end();
		}
	}
	/**
	 * Same condition as initTeach1; points at the first material slot.
	 */
	public void initTeach2() {
		if(GUserData.getUserData().getMaxRank()==2&& !UITeach.hasTeach(1)){
			UITeach teach = new UITeach(1);
			teach.begin();
			teach.delay(0.3f);
			teach.blackBg();
			ArrayList<ManageGroup> groups = uiGroupUpdate.getGroups();
			teach.pointTo(groups.get(0));
			teach.end();
		}
	}
	
	/**
	 * Points at the upgrade button, waits 5 seconds, then shows a talk line and points at the host
	 * screen's first button.
	 */
	public void initTeach3() {
		if(GUserData.getUserData().getMaxRank()==2&& !UITeach.hasTeach(1)){
			UITeach teach = new UITeach(1);
			teach.begin();
			teach.delay(0.3f);
			teach.blackBg();
			teach.pointTo(uiGroupUpdate.getBtn());
			teach.transBg();
			teach.delay(5f);
			teach.blackBg();
			teach.showTalk(0, GStrRes.teach8.get());
			teach.pointTo(screen.getBtns()[0]);
			teach.end();
		}
	}
	

	/**
	 * Only the first teach step starts here.
	 */
	@Override 
	public void initTeach() {
		initTeach1();
	}

}
