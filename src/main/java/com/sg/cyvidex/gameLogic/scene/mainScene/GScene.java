/*
 * Holds the whole battle scene as static state: scene2d groups that layer bullets, planes, goods
 * and effects on the sprite layer, plus arrays that track enemy planes and bullets for collision
 * tests. Setup runs through initUserPlane, then init (which calls initGroup), so that userPlane is
 * not null when init, run and dispose dereference it. Each frame, run(delta) tests user bullets
 * against enemies, user bullets against enemy bullets, and enemy bullets and planes against the
 * user, then advances the bomb and screen-shake timers. Planes and bullets sit both in a tracking
 * array and in a display group, and the clear methods empty each side separately.
 */
package com.sg.cyvidex.gameLogic.scene.mainScene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.action.exAction.GScreenFlashAction;
import com.sg.cyvidex.core.exSprite.GShapeSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSystem;
import com.sg.cyvidex.core.util.GClipGroup;
import com.sg.cyvidex.core.util.GDevice;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GLayerGroup;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GSound;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.flyer.bullet.Bullet;
import com.sg.cyvidex.gameLogic.flyer.bullet.PEffectGroup;
import com.sg.cyvidex.gameLogic.flyer.bullet.SlantLaser;
import com.sg.cyvidex.gameLogic.flyer.bullet.StraightLaser;
import com.sg.cyvidex.gameLogic.flyer.goods.Goods;
import com.sg.cyvidex.gameLogic.flyer.goods.GoodsEnum;
import com.sg.cyvidex.gameLogic.flyer.plane.Boss;
import com.sg.cyvidex.gameLogic.flyer.plane.EnemyPlane;
import com.sg.cyvidex.gameLogic.flyer.plane.Plane;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GBonusData;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GMath;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;

/**游戏场景*/
public class GScene{
	
	/**
	 * All scene data is static, so this instance carries no state of its own.
	 */
	private static GScene me = new GScene();
	/**
	 * Set to true by initBonus or the setter; the shown code only reads it back through
	 * isBonusMode.
	 */
	private static boolean bonusMode;
	
	//特效组
	private static Group effectBG = new Group();
	/**
	 * The FG groups are attached after the role and bullet groups in initGroup, while pEffectBG
	 * and effectBG are attached before roleGroup, so BG effects sit under the planes and FG
	 * effects sit over them.
	 */
	private static Group effectFG = new Group();
	private static Group hpBarGroup = new Group();
	private static PEffectGroup pEffectBG = new PEffectGroup();
	private static PEffectGroup pEffectFG = new PEffectGroup();
	//角色组
	private static Group roleGroup = new Group();
	//道具组
	private static Group goodGroup = new Group();
	//敌方飞机组
	private static Group enemyGroup = new Group();
	//敌方子弹组
	public static Group eBulletGroup = new Group();
	//我方子弹组
	private static Group uBulletGroup = new Group();
	
	//商店中的角色
	private static UserPlane[] shopPlanes = new UserPlane[5];
	/**
	 * Created lazily by initFriendPlane and dropped again by the no-argument clearShopPlane.
	 */
	private static UserPlane friendPlane;
	/**
	 * Null until initUserPlane or addRolePlane assigns it.
	 */
	private static UserPlane userPlane;
	//敌方飞机组
	private static Array<EnemyPlane> enemys = new Array<EnemyPlane>();
	/**
	 * Kept apart from enemys: the bomb damages only enemys, and getTrackTarget picks only from
	 * enemys, but both lists are drawn through enemyGroup.
	 */
	private static Array<EnemyPlane> randomEnemys = new Array<EnemyPlane>();
	//敌方子弹
	private static Array<Bullet> eBullets = new Array<Bullet>();
	//自方子弹组
	private static Array<Bullet> uBullets = new Array<Bullet>();
	
	/**
	 * A full-screen rectangle on the effect layer, hidden until a flash action drives it.
	 */
	private static GShapeSprite flashRect = new GShapeSprite();
	/**
	 * A negative value means no bomb is running; from 0 it counts seconds of an active bomb.
	 */
	private static float bombTime = -1f;
	
	private static boolean gamePause;
	private static GScreen screen;
	
	
	private GScene(){}
	public static GScene getInstance() {
		return me;
	}
	
	public static PEffectGroup getPEffectBG() {
		return pEffectBG;
	}
	
	public static PEffectGroup getPEffectFG() {
		return pEffectFG;
	}
	
	public static Group getEffectBG() {
		return effectBG;
	}
	
	public static Group getEffectFG() {
		return effectFG;
	}
	
	public static Array<Bullet> getUserBullets(){
		return uBullets;
	}
	public static Array<Bullet> getEnemyBullets(){
		return eBullets;
	}
	
	public static UserPlane getUserPlane() {
		return userPlane;
	}
	public static Array<Actor> getEnemy() {
		return enemyGroup.getChildren();
	}
	
	public static int mapEnemyCount(){
		return enemys.size;
	}
	
	public static int randomEnemyCount(){
		return randomEnemys.size;
	}
	
	/**返回角色组*/
	public static Group getPlane(boolean isFriend) {
		return isFriend  ? roleGroup : enemyGroup;
	}
	/**返回道具组*/
	public static Group getGoods() {
		return goodGroup;
	}
	/**获得跟踪目标*/
	public static Plane getTrackTarget(boolean isFriend) {
		// For a friendly shooter the target is always the user plane; for an enemy shooter it is a
		// random map enemy, or null when enemys is empty.
		Plane plane = null;
		if(isFriend)
			plane = userPlane;
		else if(enemys.size > 0){
			// MathUtils.random(n) is inclusive of n, so size - 1 yields a valid index from 0 to
			// size - 1.
			int rnd = MathUtils.random(enemys.size - 1);
			plane = enemys.get(rnd);
		}
		return plane;
	}
	/**初始化组对象*/
	public static void initGroup() {
		// The call order sets the stacking order inside the sprite layer, because scene2d draws
		// children in the order they were added: enemy bullets are drawn over planes and goods,
		// and user bullets are drawn under them.
		GStage.addToLayer(GLayer.sprite, enemyGroup);
		GStage.addToLayer(GLayer.sprite, hpBarGroup);
		
		GStage.addToLayer(GLayer.sprite, uBulletGroup);
		GStage.addToLayer(GLayer.sprite, pEffectBG);
		GStage.addToLayer(GLayer.sprite, effectBG);
		GStage.addToLayer(GLayer.sprite, roleGroup);
		GStage.addToLayer(GLayer.sprite, goodGroup);
		GStage.addToLayer(GLayer.sprite, eBulletGroup);
		GStage.addToLayer(GLayer.sprite, pEffectFG);
		GStage.addToLayer(GLayer.sprite, effectFG);
		// Sized to the full game area so that a flash covers the whole screen.
		flashRect.createRectangle(true, 0, 0, GMain.gameWidth(), GMain.gameHeight());
		flashRect.setVisible(false);
		GStage.addToLayer(GLayer.effect, flashRect);
	}
	
	public static GClipGroup getGroups(){
		// scene2d addActor detaches an actor from its old parent, so these six groups move off the
		// sprite layer into the new clip group; enemyGroup, hpBarGroup, goodGroup and eBulletGroup
		// stay where they were.
		GClipGroup group = new GClipGroup();
		group.addActor(uBulletGroup);
		group.addActor(pEffectBG);
		group.addActor(effectBG);
		group.addActor(roleGroup);
		group.addActor(pEffectFG);
		group.addActor(effectFG);
		return group;
	}
	/**初始化游戏场景*/
	public static void init(GScreen screen) {
		// Needs a non-null userPlane; the plane is reset and placed at the centre, 200 units above
		// the bottom edge, before the groups are attached.
		clearUserBullet();
		roleGroup.addActor(userPlane);
		userPlane.resetPlane();
		userPlane.setPosition(GMain.centerX(), GMain.bottomY(-200));
		initGroup();
		// Restarts the near-miss streak counted in checkHitUser.
		exScoreCount = 0;
	}
	
	public static boolean isBonusMode() {
		return bonusMode;
	}
	public static void setBonusMode(boolean bonusMode) {
		GScene.bonusMode = bonusMode;
	}
	
	/**进入奖励游戏*/
	public static void initBonus() {
		// Turns shooting off and spawns one gem per bonus data entry, placed from that entry's
		// coordinates.
		bonusMode = true;
		UserPlane plane = getUserPlane();
		plane.setCanShoot(false);
		GBonusData[] datas = GBonusData.getData();
		float sx = GLayer.sprite.getGroup().getX();
		// Indexed by bonus type 0 to 4. offx and offy have two rows, indexed by the current bonus
		// id, so the id must be 0 or 1.
		int[] model = {6,7,8,5,3};
		int[][] offx = {{20,46,45,38,38},{58,62,78,78,78}};
		int[][] offy = {{19,38,43,38,38},{22,29,37,38,38}};
		int id = GBonusData.getCurId();
		for (GBonusData data : datas) {
			int type = data.getType();
			Goods good = (Goods) Flyer.createFlyer(GoodsEnum.gem);
			good.init(model[type]);
			// For example, type 2 with id 0 gives model 8 and an x of dataX + 45 - sx; subtracting
			// sx cancels the sprite layer's horizontal offset.
			good.setX(-sx + data.getX() + offx[id][type]);
			// The y offset for that example is dataY + 43 - 5500.
			good.setY(data.getY() + offy[id][type] - 5500);
		}
	}
	/**释放组元素对象*/
	public static void freeFlyer(Array<? extends Flyer> array) {
		// Only detaches each flyer from its parent; the array passed in keeps its entries.
		for (Flyer obj : array) {
			obj.remove();
		}
	}
	
	/**返回血量条组*/
	public static Group getHpBarGroup(){
		return hpBarGroup;
	}
	/**添加血量条*/
	public static void addHPBar(Actor hpBar) {
		hpBarGroup.addActor(hpBar);
	}
	
	
	
	/**释放资源*/
	public static void dispose() {
		//清空数据
		userPlane.stopShoot();
		// Bullets, enemies and goods are emptied before the plane is reset and its equipment is
		// reloaded, so the next game starts from a bare scene.
		clearUserBullet();
		clearEnemyBullet();
		clearEnemyPlane();
		clearGoods();
		userPlane.resetPlane();
		userPlane.updateUserEquip();
		//停止震动
		stopShake();
		// Cancels any running bomb; runBomb then goes back to ticking the bomb cooldown.
		bombTime = -1f;
		//清理粒子特效
		GParticleSystem.freeAll();
		pEffectBG.clear();
		effectBG.clear();
		pEffectFG.clear();
		effectFG.clear();
	}
	/**场景闪现
	 * @param flashTime:单次闪现时间
	 * @param waitTime:闪现等待时间
	 * @param loop:重复次数
	 * */
	public static void flash(float flashTime, float waitTime, int loop) {
		// Runs the flash action on flashRect, which is hidden until an action shows it.
		Action action = GScreenFlashAction.screenFlash(flashTime, waitTime, loop);
		flashRect.addAction(action);
	}
	public static void flash(float delayTime, float flashTime, float waitTime, int loop) {
		// Same flash, started only after delayTime through a sequence action.
		Action delay = Actions.delay(delayTime);
		Action flash = GScreenFlashAction.screenFlash(flashTime, waitTime, loop);
		Action action = Actions.sequence(delay, flash);
		flashRect.addAction(action);
	}
	/**设置闪现颜色*/
	public static void setFlashColor(float r, float g, float b, float a) {
		flashRect.setColor(r, g, b, a);
	}
	public static void setFlashColor(Color color) {
		flashRect.setColor(color);
	}
	public static Actor getFlashColor() {
		return flashRect;
	}
	/**游戏暂停*/
	public static void pauseGame(boolean pause) {
		// The flag is only stored here; the layer casts below need every one of the three layer
		// groups to be a GLayerGroup, or a ClassCastException is thrown.
		gamePause = pause;
		((GLayerGroup)GLayer.map.getGroup()).setPause(pause);
		((GLayerGroup)GLayer.sprite.getGroup()).setPause(pause);
		((GLayerGroup)GLayer.effect.getGroup()).setPause(pause);
	}
	/**设置游戏运行速度*/
	public static void setGameSpeed(float speed){
		((GLayerGroup)GLayer.map.getGroup()).setSpeed(speed);
		((GLayerGroup)GLayer.sprite.getGroup()).setSpeed(speed);
		((GLayerGroup)GLayer.effect.getGroup()).setSpeed(speed);
	}

	public static boolean isGamePause() {
		return gamePause;
	}
	/**初是化用户角色*/
	public static void initUserPlane() {
		// Builds the plane only once and keeps it across calls; its equipment is refreshed and it
		// is re-added to roleGroup on every call.
		if(userPlane == null){
			userPlane = new UserPlane();
			userPlane.setUserData(GUserData.getUserData());
		}		
		userPlane.updateUserEquip();
		
		roleGroup.addActor(userPlane);
	}
	/**清除用户角色*/
	public static void clearUserPlane() {
		// Keeps the instance so that initUserPlane can reuse it later.
		userPlane.resetPlane();
		userPlane.remove();
		clearUserBullet();
	}
	/**添加已方角色*/
	public static void addFriendPlane(UserPlane plane) {
		roleGroup.addActor(plane);
	}
	
	/**删除已方角色*/
	public static void removeFriendPlane(UserPlane plane) {
		roleGroup.removeActor(plane);
	}
	/**清除已方角色*/
	public static void clearFriendPlane() {
		// Detaches every role actor, shop and friend planes included (their fields keep their
		// references), then puts the user plane back.
		roleGroup.clear();
		initUserPlane();
	}
	
	/*初始化商店飞机*/
	public static void initShopPlane(int id) {
		// id must be 0 to 4 to fit the five-slot array; a cached plane is reused and only re-added
		// to roleGroup.
		if(shopPlanes[id] == null){
			GUserData userData = null;
			// Shop slot 4 gets quality 3, slot 0 gets quality 1, and all others get 2; for
			// example, id 2 builds Equip(0, 3, 2, 0, 1).
			byte quality = (byte) (id == 4 ? 3 : (id == 0 ? 1 : 2));
			Equip model = new Equip((byte) 0, id + 1, quality, 0, 1);
			userData = new GUserData(model);
			shopPlanes[id] = new UserPlane();
			shopPlanes[id].setUserData(userData);
		}		
		roleGroup.addActor(shopPlanes[id]);
	}
	
	public static UserPlane getShopPlane(int id) {
		return shopPlanes[id];
	}
	/*清除商店飞机*/
	public static void clearShopPlane(int id) {
		// Resets and detaches the plane, then nulls the slot so that the next initShopPlane builds
		// a fresh one.
		if(shopPlanes[id] != null){
			shopPlanes[id].resetPlane();
			shopPlanes[id].remove();
			shopPlanes[id] = null;
		}		
	}
	/*清除所有商店飞机*/
	public static void clearShopPlanes() {
		for(int i=0; i<shopPlanes.length; i++)
			clearShopPlane(i);
	}
	
	/**初始化好友角色*/
	public static void initFriendPlane(GUserData userData) {
		if(friendPlane == null){
			friendPlane = new UserPlane();
		}		
		friendPlane.setUserData(userData);
		roleGroup.addActor(friendPlane);
	}
	
	/**获得好友角色*/
	public static UserPlane getFriendPlane() {
		return friendPlane;
	}
	/*清除好友角色*/
	public static void clearShopPlane() {
		// Despite its name, this overload releases the friend plane, not a shop plane.
		if(friendPlane != null){
			friendPlane.remove();
			friendPlane = null;
		}		
	}
	/*添加已方角色*/
	public static void addRolePlane(UserPlane plane) {
		roleGroup.addActor(plane);
		// Replaces the userPlane reference; a previous user plane stays in roleGroup unless it is
		// removed separately.
		userPlane = plane;
	}
	/*添加敌方飞机*/
	public static void addEnemyPlane(EnemyPlane enemy) {
		enemys.add(enemy);
		enemyGroup.addActor(enemy);
	}
	public static void addRandomPlane(EnemyPlane enemy) {
		randomEnemys.add(enemy);
		enemyGroup.addActor(enemy);
	}
	
	/*删除敌方飞机*/
	public static void removeEnemyPlane(EnemyPlane enemy) {
		// Looks in enemys first by identity and falls back to randomEnemys; enemyGroup is not
		// touched here.
		if(!enemys.removeValue(enemy, true))
			randomEnemys.removeValue(enemy, true);
	}
	/**添加子弹*/
	public static void addBullet(Bullet bullet) {
		// Particle-drawn bullets (draw type 1) go into pEffectBG for both sides, but they are
		// still tracked in the side's bullet array for collisions.
		boolean particle = bullet.getDrawType() == 1;
		if(bullet.isFriend()){
			uBullets.add(bullet);
			if(particle)
				pEffectBG.addActor(bullet);
			else
				uBulletGroup.addActor(bullet);
		}
		else{
			eBullets.add(bullet);
			if(particle)
				pEffectBG.addActor(bullet);
			else
				eBulletGroup.addActor(bullet);
		}
	}
	/**添加道具*/
	public static void addGoods(Goods good) {
		goodGroup.addActor(good);
	}
	/**清除没有使用的道具*/
	public static void clearGoods() {
		SnapshotArray<Actor> goods = goodGroup.getChildren();
		// Walks backwards and casts each child to Goods, so goodGroup must hold only Goods.
		for(int i=goods.size-1; i>=0; i--)
			((Goods)goods.get(i)).free();
	}
	
	public static void run(float delta) {
		// Collisions are resolved before the bomb, so a bomb that starts this frame clears enemy
		// bullets only after they have already been tested against the user.
		checkHitEnemy();
		checkHitBullet();
		checkHitUser();
		runBomb(delta);
		runShake(delta);
	}
	
	/**
	 * Alternating durations in milliseconds: even indices are still phases and odd indices are
	 * jitter phases.
	 */
	private static long[] shakePattern;
	/**
	 * A negative value ends the shake after the last entry; otherwise playback loops back to this
	 * index.
	 */
	private static int shakeRepeat;
	private static int shakeIndex;
	private static long shakeTime;
    
    public static void shake(long[] pattern, int repeat) {
    	shakePattern = pattern;
    	shakeRepeat = repeat;
    	shakeIndex = 0;
    	shakeTime = 0;
    }
    
    public static void shake(long milliseconds) {
    	// With the pattern {0, ms}, the zero-length still phase is passed at once, the screen
    	// jitters for ms, and the shake then stops.
    	shake(new long[]{0,milliseconds}, -1);
    }
    
    public static void stopShake() {
    	shakePattern = null;
    	// Puts the sprite layer back at its origin, undoing any jitter offset.
    	GLayer.sprite.getGroup().setPosition(0, 0);
    	GDevice.stopVibrate();
    }
    
    public static void runShake(float delta) {
    	if(shakePattern != null){
    		// Converts delta from seconds to milliseconds.
    		shakeTime += 1000 * delta;
    		// The loop consumes every phase that has fully elapsed, so one long frame can skip
    		// several phases.
    		while(shakeTime >= shakePattern[shakeIndex]){
    			shakeTime -= shakePattern[shakeIndex];
    			if(++shakeIndex >= shakePattern.length)
    				if(shakeRepeat >= 0)
    					shakeIndex = shakeRepeat;
    				else{
    					stopShake();
    					return;
    				}
    		}
    		// For example, the bomb pattern {300,400,600,500} holds still for 0 to 300 ms, jitters
    		// from 300 to 700, holds still until 1300, jitters until 1800, then stops.
    		int x = 0;
    		int y = 0;
    		if(shakeIndex % 2 == 1){
    			// During odd phases the layer is moved by a random -5 to 5 units on each axis
    			// every frame.
    			x = MathUtils.random(-5, 5);
    			y = MathUtils.random(-5, 5);
    		}
    		GLayer.sprite.getGroup().setPosition(x,y);
    	}
    }
    
	public static void initBomb() {
		// Does nothing while GPlayData reports that the bomb is unavailable; a successful start
		// resets the cooldown.
		if(GPlayData.canUseBomb()){
			bombTime = 0.0f;
			GParticleSprite eff = GData.getParticleSprite("bomb");
			eff.setPosition(GMain.centerX(), GMain.centerY());
			getPEffectFG().addActor(eff);
			GPlayData.resetBombCD();
			GSound.playSound("boom_l");
			shake(new long[]{300, 400, 600, 500}, -1);
		}
    }
    
    public static void runBomb(float delta) {
    	// While no bomb is active, only the cooldown advances.
    	if(bombTime < 0){
    		GPlayData.runBombCD(delta);
    		return;
    	}
    	//清除敌方子弹
    	clearEnemyBullet();
    	//敌机持续掉血
    	int att = (int) (GPlayData.getBombAttack() * delta);
    	// Only map enemies in enemys are hit; randomEnemys escape the bomb.
    	for(int j=enemys.size-1; j>=0; j--){
    		//region 敌机碰撞判断
    		EnemyPlane enemy = enemys.get(j);
    		if(!enemy.isAlive() || enemy.isWait()) continue;
    		//注意：Bomb不做超出游戏屏幕的特殊判定
    		enemy.hited();
    		enemy.reduceHp(att);
    	}
    	
    	bombTime += delta;
    	// The bomb stays active for just over 2 seconds of accumulated delta.
    	if(bombTime > 2.0f)
    		bombTime = -1;
    }
    
    /**我方子弹攻击*/
	public static void checkHitEnemy() {
		Array<Actor> array = enemyGroup.getChildren();
		EnemyPlane enemy;
		// In rush mode bullets are ignored, and every alive, non-waiting enemy inside the screen
		// loses a fifteenth of its max HP per frame, at least 1 (a max HP of 300 gives 20 per
		// frame, 10 gives 1).
		if(GMap.isRush()){
			for(int j=array.size-1; j>=0; j--){
				//region 敌机碰撞判断
				if(j >= array.size) continue;
				enemy = (EnemyPlane) array.get(j);
				if(!enemy.isAlive() || enemy.isWait()) continue;
				//出界的飞机不去处理碰撞
				if(enemy.getX() < 0
						|| enemy.getX() > GMain.gameWidth()
						|| enemy.getY() < 0
						|| enemy.getY() > GMain.gameHeight()) continue;
				//伤害计算
				int value = Math.max(1, enemy.getHpMax()/15);
				enemy.reduceHp(value);
			}
		}
		else{
			for(int i=uBullets.size-1; i>=0; i--){
				//region 遍历子弹
				Bullet bullet = uBullets.get(i);
				if(!bullet.isActive()) continue;
				
				//伤害计算
				int att = GPlayData.getAttackRevise(bullet.getAttack());
				
				// Straight lasers resolve their own hits, so the per-enemy loop is skipped for
				// them.
				if(bullet instanceof StraightLaser) {
					StraightLaser laser = (StraightLaser) bullet;
					laser.checkHitEnemy();
					continue;
				}
				
				for(int j=array.size-1; j>=0; j--){
					//region 敌机碰撞判断
					if(j >= array.size) continue;
					enemy = (EnemyPlane) array.get(j);
					if(!enemy.isAlive() || enemy.isWait()) continue;
					//出界的飞机不去处理碰撞
					if(enemy.getX() < 0
							|| enemy.getX() > GMain.gameWidth()
							|| enemy.getY() < 0
							|| enemy.getY() > GMain.gameHeight()) continue;
					
					if(bullet.hit(enemy)){
						//region 子弹击中敌机后
						if(bullet.isThrough()){
							if(bullet.addHitFlyer(enemy)){
								enemy.hited(bullet.getHitEffectName());
								enemy.reduceHp(att);
							}
						}
						else{
							enemy.hited(bullet.getHitEffectName());
							enemy.reduceHp(att);
							bullet.end();
							break;
						}
					}
				}
			}
		}
			
		
	}
	/**子弹抵消处理*/
	public static void checkHitBullet() {
		for(int i=uBullets.size-1; i>=0; i--){
			//region 遍历我方子弹
			Bullet uBullet = uBullets.get(i);
			if(!uBullet.isActive()) continue;
			
			for(int j=eBullets.size-1; j>=0; j--){
				//region 遍历敌方子弹
				Bullet eBullet = eBullets.get(j);
				if(!eBullet.isCanHited()) continue;
				
				// Straight lasers never cancel enemy bullets.
				if(uBullet instanceof StraightLaser) continue;
				
				if(uBullet.hit(eBullet)){
					//region 抵消处理
					if(!uBullet.isThrough())
						uBullet.end();
					// Only enemy bullets marked to disappear on hit take damage, equal to the user
					// bullet's attack.
					if(eBullet.isHitedDisappear()){
						eBullet.reduceHp(uBullet.getAttack());
					}
				}
			}
		}
	}
	
	/**
	 * Counts consecutive frames of near-misses; it is cleared by init and whenever a streak is
	 * settled.
	 */
	private static int exScoreCount;
	/**获得额外分*/
	public static int getExScoreCount() {
		return exScoreCount;
	}
	/**我方角色被攻击*/
	public static void checkHitUser() {
		if(GMap.isRush()){
			return;
		}
		// A shield destroys enemy bullets within 60 units (3600 is 60 squared), except slant
		// lasers, and the user takes no damage.
		if(userPlane.isShield()){
			for(int i=eBullets.size-1; i>=0; i--){
				Bullet bullet = eBullets.get(i);
				//激光穿透
				if(bullet instanceof SlantLaser){
					continue;
				}
				float disX = bullet.getX() - userPlane.getX();
				float disY = bullet.getY() - userPlane.getY();
				if(disX*disX + disY*disY <= 3600){
					bullet.destroy();
				}
			}
			return;
		} else if(userPlane.isInvincible() || !userPlane.isAlive()) {
			return;
		}
				
		boolean hited = false;
		//先判断子弹攻击
		for(int i=eBullets.size-1; i>=0; i--){
			Bullet bullet = eBullets.get(i);
			// Only the first bullet found to hit is applied in a frame, and the method returns, so
			// enemy body contact is not checked that frame.
			if(userPlane.hit(bullet)){
				//region 飞机被敌子弹击中
				userPlane.hited();
				System.out.println("user hp-" + bullet.getAttack());
				userPlane.reduceHp(bullet.getAttack());
				if(!bullet.isThrough())
					bullet.end();
				return;
			}
			
		}
		//判断贴近子弹
		if(!hited && userPlane.checkCharacterSkill(8)){
			boolean flag = false;
			for(int i=eBullets.size-1; !flag && i>=0; i--){
				Bullet bullet = eBullets.get(i);
				for (int[] area : bullet.getHitArea()) {
					GMath.getHitRect(bullet, area, Flyer.getTempArea());
					if(GMath.getPoint2RectDis(userPlane.getX(), userPlane.getY(), Flyer.getTempArea()) < 900){
						flag = true;
						break;
					}
				}
			}
			if(flag) {
				// An effect follows the plane on every tenth consecutive near-miss frame.
				exScoreCount++;
				if(exScoreCount % 10 == 0) {
					GParticleSprite eff = GData.getParticleSprite("cadan");
					userPlane.addFollowEffect(eff, getEffectFG());
				}
			}
			else{
				// When a streak ends, its length picks a banner: 60 or more, 40 or more, or 20 or
				// more frames.
				if(exScoreCount >= 60){
					GParticleSprite eff = GData.getParticleSprite("word_perfect");
					userPlane.addFollowEffect(eff, getEffectFG());
				}
				else if(exScoreCount >= 40){
					GParticleSprite eff = GData.getParticleSprite("word_great");
					userPlane.addFollowEffect(eff, getEffectFG());
				}
				else if(exScoreCount >= 20){
					GParticleSprite eff = GData.getParticleSprite("word_good");
					userPlane.addFollowEffect(eff, getEffectFG());
				}
				//判定成功结算此次额外分数
				int score = userPlane.getCharacter().getExtraScore();
				// For example, a 45-frame streak with an extra score of 10 adds 450 points and
				// shows the great banner; a zero streak adds nothing.
				GPlayData.addScore(exScoreCount * score);
				exScoreCount = 0;
			}
		}
		
		//判断敌机攻击
		Array<Actor> array = enemyGroup.getChildren();
		for(int j=array.size-1; j>=0; j--){
			if(j >= array.size) continue;
			EnemyPlane enemy = (EnemyPlane) array.get(j);
			if(!enemy.isAlive()) continue;
			
			if(userPlane.hit(enemy)){
				//region 飞机被敌机击中
				//敌机自爆并使自己掉血死亡
				userPlane.hited();
				// Body contact costs the user six times the enemy's attack, while a boss costs the
				// user's whole current HP; the enemy in turn takes the user's attack.
				int value = enemy.getAttack() * 6;
				if(enemy instanceof Boss) {
					value = userPlane.getHp();
				}
				userPlane.reduceHp(value);
				enemy.reduceHp(userPlane.getAttack());
				
				return;
			}
		}
	}
	
	/**清理所有敌方飞机*/
	public static void clearEnemyPlane() {
		// Frees the planes from both tracking arrays, then empties eBullets without freeing its
		// bullets.
		for(int i=enemys.size-1; i>=0; i--)
			enemys.get(i).free();
		for(int i=randomEnemys.size-1; i>=0; i--)
			randomEnemys.get(i).free();
		eBullets.clear();
	}
	
	/**清理所有子弹*/
	public static void clearEnemyBullet() {
		clearEnemyBullet(false);
	}
	/**清理所有子弹*/
	public static void clearEnemyBullet(boolean effect) {
		for(int i=eBullets.size-1; i>=0; i--) {
			Bullet bullet = eBullets.get(i);
			if (effect)
				bullet.addPEffect("bulletDisappear");
			bullet.free();
		}
		eBullets.clear();
	}
	
	public static void clearEnemyBullet(EnemyPlane enemy) {
		for(int i=eBullets.size-1; i>=0; i--) {
			Bullet bullet = eBullets.get(i);
			// Matches bullets to their shooter by identity; destroy is left to deal with each
			// bullet, and eBullets is not cleared here.
			if(bullet.getSrcFlyer() == enemy){
				eBullets.get(i).destroy();
			}
		}
	}
	//sy滚动坐标
	public static void moveEnemyPlane(float sy) {
		// sy is the map scroll for this frame; only enemies that are on the map and have a runTime
		// of 0 or more move with it.
		if(sy == 0) return;
		//region 更新敌方固定出招飞机的行动坐标
		for(int i=enemyGroup.getChildren().size-1; i>=0; i--){
			EnemyPlane plane = (EnemyPlane) enemyGroup.getChildren().get(i);
			if(plane.isOnMap() && plane.getRunTime() >= 0){
				plane.moveBy(0, sy);
			}
		}
	}
	
	public static void clearUserBullet() {
		// Frees every user bullet, then empties the tracking array.
		for(int i=uBullets.size-1; i>=0; i--)
			uBullets.get(i).free();
		uBullets.clear();
	}

}
