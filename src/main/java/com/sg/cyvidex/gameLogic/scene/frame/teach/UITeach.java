/*
 * Builds a scripted tutorial overlay on the top stage layer. Callers queue steps with begin, then
 * helpers such as blackBg, showTalk, pointTo and delay, then end, which attaches the queued
 * SequenceAction to this group so the steps run in order. Each CustomAction step runs its handle
 * once and then holds the sequence until the shared static next flag turns true. That flag is set
 * when a mask fade finishes, a talk panel is clicked away, a guided actor is clicked, or a network
 * teach callback fires. The mask, talk and guide groups are inner classes added as children of
 * this overlay, and the last step removes the overlay and writes record 0.
 */
package com.sg.cyvidex.gameLogic.scene.frame.teach;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GRecord;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

/**
 * 游戏中的引导类。
 * 具体参考{@link GuideTeach},{@link TalkTeach}。
 *
 */
public class UITeach extends ManageGroup{
	/**
	 * Holds this instance once the first queued step runs; the closing step removes it.
	 */
	private UITeach me;
	/**
	 * Static, so every UITeach instance shares it; CustomAction.act returns it, so it gates the
	 * whole sequence.
	 */
	private static boolean next;
	private SequenceAction seAction;
	protected MaskTeach maskTeach;

	public static boolean hasTeach(int id){
		// Returns true for any id.
		return true;
	}

	public UITeach(int id){
		// Joins the top layer at construction; the id argument is not stored.
		GStage.addToLayer(GLayer.top, this);
	}

	@Override
	public void act(float delta) {
		// Reasserting z-index 100 every frame keeps the overlay above actors added to the top
		// layer after it.
		this.setZIndex(100);
		super.act(delta);
	}
	/**
	 * 要想引导生效,必须写在以下3个方法中
	 * <br>{@link #begin()}<br>{@link #newCommand(CustomAction)}<br>{@link #end()}
	 */
	///////////////////////////
	///// 开始监听和相关方法
	///////////////////////////
	///////////////////////////

	public void begin(){
		// begin must come first: before it runs, seAction is null, and each call replaces the
		// sequence that the other queue methods append to.
		seAction = new SequenceAction();
		// The mask is created only when the sequence starts ticking, so maskTeach is null until
		// then; clearing next keeps a leftover true from skipping the first blocking step.
		seAction.addAction(new Action() {

			@Override
			public boolean act(float delta) {
				me = UITeach.this;
				maskTeach = new MaskTeach();
				me.addActor(maskTeach);
				next = false;
				return true;
			}

		});
	}
	public void end(){
		seAction.addAction(new Action(){

			@Override
			public boolean act(float delta) {
				me.remove();
				GRecord.writeRecord(0);
				return true;
			}
		});
		// The sequence starts only here, once attached to this group, so every step must be queued
		// before end.
		UITeach.this.addAction(seAction);
	}
	///////////////////////////
	///// 结束监听
	///////////////////////////
	///////////////////////////
	/**
	 * 接受一个CustomAction参数,并将其加入SequenceAction队列
	 * @param action
	 */
	public void newCommand(CustomAction action){
		seAction.addAction(action);
	}
	/**
	 * On the first act call a step clears next and runs handle once; afterwards it returns next
	 * each frame, so SequenceAction stays on this step until something sets next to true. first is
	 * per instance, so a step instance fires handle only once.
	 */
	public abstract static class CustomAction extends Action{
		private boolean first = true;
		@Override
		public boolean act(float delta) {
			if(first){
				first = false;
				// Clearing before handle lets a handle that finishes immediately set next in the
				// same frame.
				next = false;
				handle(delta);
			}
			return next;
		}
		public abstract void handle(float delta);
	}
	public void delay(final float delay){
		// A plain delay completes by itself and does not touch next.
		seAction.addAction(Actions.delay(delay));
	}

	public void blackBg() {
		// Fades the mask to alpha 0.7 over 0.3 seconds; the fade's trailing end action releases
		// this step.
		seAction.addAction(new CustomAction(){
			@Override
			public void handle(float delta) {
				maskTeach.getBlackAction();
			}
		});
	}
	public void blackBg(final float alpha) {
		seAction.addAction(new CustomAction(){

			@Override
			public void handle(float delta) {
				maskTeach.getBlackAction(alpha);
			}
		});
	}
	public void transBg() {
		// Fades the mask to alpha 0, then releases the step the same way.
		seAction.addAction(new CustomAction(){

			@Override
			public void handle(float delta) {
				maskTeach.getTransAction();
			}
		});
		System.out.println("transBg");
	}

	public void showTalk(final int charactor, final String context){
		// Blocks until the talk panel is clicked and its exit animation sets next.
		seAction.addAction(new CustomAction() {

			@Override
			public void handle(float delta) {
				addActor(new TalkTeach(charactor, context));
			}
		});
	}
	public void pointTo(final Actor des) {
		pointTo(des,false);
	}
	/**
	 * When isNet is true, the single-target guide registers the network listener.
	 */
	public void pointTo(final Actor des,final boolean isNet) {
		// With isNet the click on the target no longer advances; only the network callback does.
		seAction.addAction(new CustomAction(){

			@Override
			public void handle(float delta) {
				GuideTeach gt = new GuideTeach(des);
				if(isNet){
					gt.addListener();
				}
				addActor(gt);
			}
		});
	}
	public void pointTo(final Actor des1,final Actor des2) {
		// Both actors are lifted, but only a click on des1 advances.
		seAction.addAction(new CustomAction(){

			@Override
			public void handle(float delta) {
				addActor(new GuideTeach(des1,des2));
			}
		});

	}

	private Action getEndAction(){
		// Appended after each mask fade: it releases the waiting step and writes record 0, so
		// every fade writes the record.
		return new Action(){

			@Override
			public boolean act(float arg0) {
				endCommand();
				GRecord.writeRecord(0);
				return true;
			}

		};
	}
	public void endCommand(){
		// Releases whichever CustomAction is waiting, in any instance, because next is static.
		next = true;
	}

	class MaskTeach extends CommonTeach{
		/**
		 * The image is fully opaque; the group starts at alpha 0, so the group's alpha alone sets
		 * the darkness.
		 */
		private Actor mask = CommonUtils.createImgMask(1f);
		public MaskTeach() {
			CommonUtils.setAlpha(this, 0);
			addActor(mask);
		}
		public void getBlackAction(){
			this.addAction(Actions.sequence(Actions.alpha(0.7f,0.3f),
					getEndAction()));
		}
		public void getBlackAction(float alpha){
			this.addAction(Actions.sequence(Actions.alpha(alpha,0.3f),
					getEndAction()));
		}
		public void getTransAction() {
			addAction(Actions.sequence(Actions.alpha(0,0.3f),
					getEndAction()));
		}

	}
	/**
	 * Full-screen dialog with a background, wrapped text label, character portrait and scanline
	 * particle, sliding in from the side chosen by charactor.
	 */
	class TalkTeach extends CommonTeach{
		private Image imgTalikngBg;

		private Image imgRole;

		private TextureAtlas ATLAS ;

		private GParticleSprite pScanline;

		@Override
		public void act(float delta) {
			// Re-placing the particle each frame makes it follow the background while it slides.
			CommonUtils.setParticleState(imgTalikngBg, pScanline,0,0);
			super.act(delta);
		}
		public TalkTeach(int charactor,String talks) {
			CommonUtils.fullScreen(this);
			this.charactor = charactor;
			// Order matters: initRes loads the atlas that initimgBG and initRole read, setTxt
			// places the label against the background, and initActions needs the background, label
			// and role already built.
			initRes();
			initimgBG();
			setTxt(talks);
			initRole();
			initParticles();
			initActions();
			initListener();
			// Being full-screen and touchable, a click anywhere on the panel dismisses it.
			setTouchable(Touchable.enabled);
		}
		private void initListener() {
			this.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					int dis;
					// Exit direction follows the side: charactor 0 leaves 400 px left, any other
					// value 400 px right.
					if(charactor == 0){//left
						dis = -400;
					}else{//right
						dis = 400;
					}
					imgRole.addAction(Actions.parallel(
							Actions.alpha(0, 0.3f),
							Actions.moveBy(dis, 0, 0.3f, Interpolation.swingIn)));
					CommonUtils.setOrigin(imgTalikngBg, 0, 0);
					CommonUtils.setOrigin(talking, 0, 0);
					imgTalikngBg.addAction(Actions.sequence(Actions.delay(0.1f),Actions.parallel(
							Actions.moveBy(dis, 0, 0.3f, Interpolation.swingIn),
							Actions.alpha(0, 0.3f,Interpolation.pow5In))));
					// The label's sequence is the longest (0.1 + 0.3 + 0.1 = 0.5 s, against 0.4 s
					// for the background and 0.3 s for the portrait), so its trailing action
					// releases the step and removes the panel after all exits finish.
					talking.addAction(Actions.sequence(Actions.delay(0.1f),Actions.parallel(
							Actions.moveBy(dis, 0, 0.3f, Interpolation.swingIn),
							Actions.alpha(0, 0.3f,Interpolation.pow5In)),Actions.delay(0.1f),
							new Action() {

								@Override
								public boolean act(float delta) {
									next = true;
									dismiss();
									return true;
								}
							}));
					super.clicked(event, x, y);
				}
			});
		}
		private void initParticles() {
			pScanline = GData.getNewParticleSprite("scanLine4");
			addActor(pScanline);
			CommonUtils.setParticleState(imgTalikngBg, pScanline,0,0);
		}

		protected void initActions() {
			// Each element starts offset by dis and transparent, then moves back by -dis over 0.3
			// s while fading in; for charactor 0 the background starts 200 px left and slides
			// right into place. The portrait follows 0.2 s later with a swing.
			int dis;
			if(charactor == 0){//left
				dis = -200;
			}else{//right
				dis = 200;
			}
			//bg
			imgTalikngBg.moveBy(dis,0);
			CommonUtils.setAlpha(imgTalikngBg, 0);
			imgTalikngBg.addAction(Actions.parallel(Actions.alpha(1,0.3f),
					Actions.moveBy(-dis, 0,0.3f)));
			//talking
			talking.moveBy(dis,0);
			CommonUtils.setAlpha(talking, 0);
			talking.addAction(Actions.parallel(Actions.alpha(1,0.3f),
					Actions.moveBy(-dis, 0,0.3f)));
			//role
			imgRole.moveBy(dis,0);
			CommonUtils.setAlpha(imgRole, 0);
			imgRole.addAction(Actions.sequence(Actions.delay(0.2f),Actions.parallel(Actions.alpha(1,0.3f),
					Actions.moveBy(-dis, 0,0.3f,Interpolation.swingOut))));
		}

		public TalkTeach setTxt(String txt){
			talking = CommonUtils.getTextBitmap(txt,Color.WHITE,1f);
			talking.setWidth(430);
			// top | left
			talking.setAlignment(10);
			addActor(talking);
			// Placed relative to the background with offsets 30 and 22.
			CoordTools.locateTo(imgTalikngBg, talking, 30, 22);
			return this;
		}

		private void initimgBG() {
			imgTalikngBg = new Image(ATLAS.findRegion("8"));
			this.addActor(imgTalikngBg);
			CoordTools.centerTo(this, imgTalikngBg);
			CoordTools.MarginInnerBottomTo(this, imgTalikngBg, 130);
		}

		private void initRole() {
			if(charactor == 0){
				imgRole = new Image(ATLAS.findRegion("9"));
				addActor(imgRole);
				CoordTools.MarginTopTo(imgTalikngBg, imgRole, -7);
				// setZIndex moves the portrait to the background's index and shifts the others up:
				// children [bg, talking, role] become [role, bg, talking], so the portrait draws
				// behind the background and text.
				imgRole.setZIndex(imgTalikngBg.getZIndex());
			}else{
				imgRole = new Image(ATLAS.findRegion("10"));
				addActor(imgRole);
				CoordTools.MarginScreenRight(imgRole, 0);
				CoordTools.MarginTopTo(imgTalikngBg, imgRole, -7);
				imgRole.setZIndex(imgTalikngBg.getZIndex());
			}
		}
		private void initRes() {
			ATLAS = GAssetsManager.getTextureAtlas("ui/ui_jiaoxue.pack");
			// Registered with DisposeTools under the same path as the load.
			DisposeTools.addATLASToDisposeWhileEnd("ui/ui_jiaoxue.pack");
		}
		private Label talking;
		private int charactor;
		public void dismiss(){
			this.remove();
		}
	}
	/**
	 * Lifts the target actors out of their parents into this group at stage coordinates so they
	 * draw above the mask, puts a finger particle on actor1, and puts them back with reverse.
	 */
	class GuideTeach extends CommonTeach{

		private GParticleSprite pFinger;
		private Actor actor1,actor2;
		private int tmpZIndex1,tmpZIndex2;
		private Group tmpParent1,tmpParent2;
		private float originX,originY;
		private float originX2,originY2;
		private boolean isNet = false;

		public GuideTeach(Actor actor) {
			actor1 = actor;
			tiCeng();
			initlistener();
			initParticles();
		}
		public GuideTeach(Actor actor1,Actor actor2) {
			this.actor1 = actor1;
			this.actor2 = actor2;
			tiCeng();
			initlistener();
			initParticles();
		}
		public void addListener(){
			// The callback does what a click does in non-network mode: it puts the actors back,
			// removes the guide and releases the step.
			NetUtil.Request.addTeachListener(new NetUtil.TeachListener() {

				@Override
				public void doSomthing() {
					GuideTeach.this.reverse();
					GuideTeach.this.remove();
					next = true;
				}
			});
			isNet = true;
		}

		private void initParticles() {
			pFinger = GData.getNewParticleSprite("ui_jiaoxue_jiantou2");
			addActor(pFinger);
			CommonUtils.setParticleState(actor1, pFinger,0,0);
		}
		private void initlistener() {
			actor1.addListener(new ClickListener(){

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					System.err.println("tmp-down");
					return super.touchDown(event, x, y, pointer, button);
				}
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					System.err.println("tmp-up");
					super.touchUp(event, x, y, pointer, button);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// In network mode the click passes only to the actor's own handling.
					if(!isNet){
						System.err.println("reverse---start");
						// reverse must run before remove, or removing this group would take the
						// lifted actors along.
						reverse();
						System.err.println("reverse();");
						GuideTeach.this.remove();
						System.err.println("remove();");
						UITeach.next = true;
						System.err.println("next = true;");
					}
					super.clicked(event, x, y);

				}
			});
			System.out.println("actor1:Click:"+actor1.getListeners().size);
		}

		/**
		 * 提层ActorA到Stage,然后Actor{@link #reverse()}方法开层
		 */
		private void tiCeng() {
			tmpZIndex1 = actor1.getZIndex();
			tmpParent1 = actor1.getParent();

			Actor tmpActor = actor1;
			originX = actor1.getX();
			originY = actor1.getY();
			float xStage = originX;
			float yStage = originY;
			// Adds up parent offsets to the stage root to get the stage position; an actor at
			// (10,20) inside a group at (100,50) on the root gives (110,70). Scale and rotation
			// are not applied.
			while(!(tmpActor.getParent().equals(GStage.getStage().getRoot()))){
				xStage += tmpActor.getParent().getX();
				yStage += tmpActor.getParent().getY();
				tmpActor=tmpActor.getParent();
				System.out.println(tmpActor+","+tmpActor.getX()+"^^^^^^^^^^^^^"
						+tmpActor.getY());
			}
			// addActor detaches actor1 from its old parent, which is why the parent, index and
			// position were saved first.
			addActor(actor1);
			actor1.setPosition(
					xStage, yStage);
			System.out.println(tmpParent1+","+tmpZIndex1+","+actor1);
			System.out.println("hash----"+actor1.hashCode());
			if(actor2 != null){
				tmpZIndex2 = actor2.getZIndex();
				tmpParent2 = actor2.getParent();
				originX2 = actor2.getX();
				originY2 = actor2.getY();
				addActor(actor2);
				// actor2 is placed at actor1's stage position, not its own.
				actor2.setPosition(
						xStage,
						yStage);
			}
		}
		/**
		 * 开层,{@link #tiCeng()};
		 */
		protected void reverse() {
			System.out.println(tmpParent1+","+tmpZIndex1+","+actor1);
			// addActor appends at the end, so setZIndex afterwards restores the saved draw order.
			tmpParent1.addActor(actor1);
			actor1.setZIndex(tmpZIndex1);
			actor1.setPosition(originX, originY);
			if(actor2 != null){
				tmpParent2.addActor(actor2);
				actor2.setZIndex(tmpZIndex2);
				actor2.setPosition(originX2, originY2);
			}
		}
	}

	/**
	 * Base group for the guide pieces, holding an ID that stays 0 when built with the no-argument
	 * constructor.
	 */
	public static class CommonTeach extends ManageGroup{
		private int ID;
		protected boolean isEnd = false;
		public CommonTeach(){}
		public CommonTeach(int id){
			ID = id;
		}
		public void hasTeach(){		}
		public void setId(int id){
			ID = id;
		}

		public int getId(){
			return ID;
		}
	}

}
