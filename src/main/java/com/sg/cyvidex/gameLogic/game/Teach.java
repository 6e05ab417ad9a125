/*
 * Runs scripted tutorial sequences as a full-screen scene2d group on the top layer. Callers chain
 * the static action factories (talk, delay, pause, teach, flyIn, flyOut, burst, checkBossHp) and
 * pass the chain to initTeach, which appends teachEnd and runs it on this group. Each factory
 * action waits until curStatus is NULL before doing its work. talk and teach install a child UI
 * and set a non-NULL status, and that child calls setNullStatus when it finishes, which lets the
 * sequence continue. The static isTeach flag reports whether a tutorial is active, and draw paints
 * a dimming background whose alpha the panels set through setBgAlpha.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.action.exAction.GSimpleAction;
import com.sg.cyvidex.core.animation.GSimpleAnimation;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GShapeTools;
import com.sg.cyvidex.core.util.GSound;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.flyer.base.GImage;
import com.sg.cyvidex.gameLogic.flyer.bullet.PEffectGroup;
import com.sg.cyvidex.gameLogic.flyer.plane.Boss;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

public class Teach extends Group {

	private static boolean isTeach;

	/**
	 * Static, so any code can ask whether a tutorial is running without holding a reference.
	 * initTeach sets it, teachEnd clears it, and checkBossHp toggles it.
	 */
	public static boolean isTeach() {
		return isTeach;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// bgColor is created in initTeach, so draw relies on initTeach having run. The alpha stays
		// 0 except while a panel has called setBgAlpha, and in that case no fill is drawn at all.
		if (bgColor.a != 0)
			GShapeTools.drawRectangle(batch, bgColor, 0, 0, GMain.gameWidth(), GMain.gameHeight(), true);
		super.draw(batch, parentAlpha);
	}

	/**
	 * Must run before this group acts, because it creates the bgColor that draw and setBgAlpha
	 * read. A SequenceAction is extended in place with teachEnd. Any other action is wrapped in a
	 * new sequence, so teachEnd always runs last. setNullStatus first removes any children left
	 * from an earlier run.
	 */
	public void initTeach(Action action) {
		isTeach = true;
		setNullStatus();
		if (action instanceof SequenceAction) {
			SequenceAction seqAction = (SequenceAction) action;
			seqAction.addAction(teachEnd());
			addAction(action);
		} else {
			SequenceAction seqAction = Actions.sequence();
			seqAction.addAction(action);
			seqAction.addAction(teachEnd());
			addAction(seqAction);
		}
		GStage.addToLayer(GLayer.top, this);
		setWidth(GMain.gameWidth());
		setHeight(GMain.gameHeight());
		// Starts fully transparent, so nothing is dimmed until a panel raises the alpha.
		bgColor = new Color(0);
	}

	private Color bgColor;

	private TeachEndListener teachEndListener;

	public void setTeachEndListener(TeachEndListener listener) {
		this.teachEndListener = listener;
	}

	public interface TeachEndListener {
		void teachEnd();
	}

	/**
	 * Values for curStatus. NULL means no step UI is active and the next queued action may
	 * proceed. TALK is set while dialogue is shown, and INFO while a teach panel is open.
	 */
	private static final int NULL = 0;
	private static final int TALK = 1;
	private static final int INFO = 2;
	private static final int DELAY = 3;

	/**
	 * Package-private. The factory actions read and set it, and the child UIs reset it through
	 * setNullStatus.
	 */
	int curStatus = NULL;

	private Actor teachActor;

	/**
	 * Every finished step calls this to hand control back to the action sequence. clearChildren
	 * also detaches that step's UI from the group.
	 */
	public void setNullStatus() {
		curStatus = NULL;
		teachActor = null;
		this.clearChildren();
	}

	/**
	 * Returns false every frame while a step still holds curStatus, so the sequence keeps
	 * retrying. Once idle, it resumes the game, gives the player control and shooting back,
	 * removes this group from the stage and notifies the listener if one is set.
	 */
	public static Action teachEnd() {
		return new GSimpleAction() {
			@Override
			public boolean act(float delta) {
				boolean isSuc = false;
				Teach teach = (Teach) actor;
				if (teach.curStatus == NULL) {
					isTeach = false;
					GScene.pauseGame(false);
					UserPlane user = GScene.getUserPlane();
					user.setUserCtrl(true);
					user.setCanShoot(true);
					teach.remove();
					if (teach.teachEndListener != null)
						teach.teachEndListener.teachEnd();
					isSuc = true;
				}
				return isSuc;
			}
		};
	}

	/**
	 * Time only accumulates while no step is active. A delay(2) queued after talk therefore starts
	 * counting only once the TalkUI has emptied and reset the status, and it then completes after
	 * 2 more seconds.
	 */
	public static Action delay(final float duration) {
		return new GSimpleAction() {
			float time = 0;

			@Override
			public boolean act(float delta) {
				boolean isSuc = false;
				Teach teach = (Teach) actor;
				if (teach.curStatus == NULL) {
					time += delta;
					if (time >= duration)
						isSuc = true;
				}
				return isSuc;
			}
		};
	}

	/**
	 * Blocks the sequence until the current boss's health percentage is at or below value. For
	 * example, hp 450 of max 1000 gives 450*100/1000 = 45, which passes checkBossHp(50). While no
	 * boss exists it simply waits. While a step is active it clears isTeach instead of checking.
	 */
	public static Action checkBossHp(final int value) {
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			@Override
			public boolean act(float delta, Actor actor) {
				boolean isSuc = false;
				Teach teach = (Teach) actor;
				// Input to this group and its children stays off while waiting. It is turned back
				// on only when the threshold is reached.
				teach.setTouchable(Touchable.disabled);

				if (teach.curStatus != NULL) {
					isTeach = false;
				} else {
					Boss boss = GPlayData.getCurBoss();
					if (boss != null) {
						if (boss.getHp() * 100 / boss.getHpMax() <= value) {
							teach.setNullStatus();
							teach.setTouchable(Touchable.enabled);
							isTeach = true;
							isSuc = true;
						}
					}
				}
				return isSuc;
			}
		});
	}

	/**
	 * Waits for an idle status, then pauses or resumes the game and completes in that same frame.
	 */
	public static Action pause(final boolean pause) {
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			@Override
			public boolean act(float delta, Actor actor) {
				Teach teach = (Teach) actor;
				if (teach.curStatus != NULL)
					return false;
				GScene.pauseGame(pause);
				teach.setNullStatus();
				return true;
			}
		});
	}

	// positon 0 左 非0 右
	public static Action talk(final int position, final int faceId, final String name, final String dialog) {
		// The first talk after an idle state creates a TalkUI and sets TALK. Later talk actions in
		// the sequence run while the status is still TALK, so they append to the same TalkUI
		// queue. Each talk completes as soon as its line is queued. The next non-talk action then
		// waits until the TalkUI drains and resets to NULL.
		return new GSimpleAction() {
			@Override
			public boolean act(float delta) {
				boolean isSuc = false;
				Teach teach = (Teach) actor;
				if (teach.curStatus == NULL) {
					teach.curStatus = TALK;
					teach.teachActor = new TalkUI(teach);
					teach.addActor(teach.teachActor);
				}
				if (teach.curStatus == TALK) {
					TalkUI talkUI = (TalkUI) teach.teachActor;
					TalkDialog td = new TalkDialog(position != 0, faceId, name, dialog);
					talkUI.addTalk(td);
					isSuc = true;
				}
				return isSuc;
			}
		};
	}

	/**
	 * Shows queued lines in two slots. Left-side speakers (isRight false) go in talkUp at 30% of
	 * screen height, and right-side speakers go in talkDown at 60%. The group covers the whole
	 * screen, so a tap anywhere reaches its listener.
	 */
	public static class TalkUI extends Group {

		private Array<TalkDialog> talks = new Array<TalkDialog>();
		private TalkDialog talkUp;
		private TalkDialog talkDown;
		TalkDialog curTalk;
		private Teach teach;

		public TalkUI(Teach teach) {
			setWidth(GMain.gameWidth());
			setHeight(GMain.gameHeight());
			this.teach = teach;
			// A tap during typing reveals the whole line at once. A tap while waiting releases the
			// current dialog, so runTalk can take the next queued line.
			addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if (curTalk != null)
						switch (curTalk.curStatus) {
						case TalkDialog.ST_WORD:
							curTalk.skipWord();
							break;
						case TalkDialog.ST_WAIT:
							skip();
							break;
						}
				}
			});
		}

		public void addTalk(TalkDialog talk) {
			talks.add(talk);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			runTalk(delta);
		}

		/**
		 * Side of the most recently shown line. A same-face line may reuse a slot only when that
		 * slot's side was the last one used.
		 */
		private boolean islastRight;

		/**
		 * Runs every frame. With both slots and the queue empty, it ends the talk step. Otherwise
		 * it first drops boxes whose exit has finished, then looks at the queue head, but only
		 * when no dialog holds focus.
		 */
		public void runTalk(float delta) {
			if (talkUp == null && talkDown == null && talks.size == 0) {
				teach.setNullStatus();
			} else {
				if (talkUp != null && talkUp.isEnd()) {
					talkUp.remove();
					talkUp = null;
				}
				if (talkDown != null && talkDown.isEnd()) {
					talkDown.remove();
					talkDown = null;
				}

				if (curTalk == null) {
					if (talks.size > 0) {
						// Example with a queue of left face 1, left face 1, right face 2. The
						// first line fills the empty talkUp. Once it is released, the second line
						// has the same face on the last-used side, so talkUp's text is replaced in
						// place. The third fills the empty talkDown. A left line with a different
						// face would instead send talkUp out and stay queued until that box ends
						// and is removed.
						TalkDialog talk = talks.get(0);
						if (!talk.isRight) {
							if (talkUp == null) {
								talks.removeIndex(0);
								talkUp = talk;
								curTalk = talk;
								addActor(talkUp);
								talkUp.setPosition(GMain.centerX(), GMain.percentY(0.3f));
								islastRight = talk.isRight;
							} else {
								if (!islastRight && talk.faceId == talkUp.faceId) {
									talks.removeIndex(0);
									curTalk = talkUp;
									talkUp.updateDialog(talk.getTalkName(), talk.getDialog());
								} else {
									// out only acts in ST_WAIT. The queue head is not removed
									// here, so it is retried on later frames until the slot frees
									// up.
									talkUp.out();
								}
							}
						} else {
							if (talkDown == null) {
								talks.removeIndex(0);
								talkDown = talk;
								curTalk = talk;
								addActor(talkDown);
								talkDown.setPosition(GMain.centerX(), GMain.percentY(0.6f));
								islastRight = talk.isRight;
							} else {
								if (islastRight && talk.faceId == talkDown.faceId) {
									talks.removeIndex(0);
									curTalk = talkDown;
									talkDown.updateDialog(talk.getTalkName(), talk.getDialog());
								} else {
									talkDown.out();
								}
							}
						}
					} else {
						// Once the queue is empty, the remaining boxes are sent out. After both
						// are removed, the first branch ends the step.
						if (talkUp != null)
							talkUp.out();
						if (talkDown != null)
							talkDown.out();
					}
				} else {
					// Releases focus by itself once a line has waited WORD_TIME seconds, so
					// dialogue advances without taps.
					if (curTalk.isAutoSkip())
						skip();
				}
			}
		}

		/**
		 * Requires curTalk to be non-null, which both callers check first. The box stays visible
		 * in its slot until out is called on it.
		 */
		public void skip() {
			curTalk.focusOff();
			curTalk = null;
		}
	}

	/**
	 * One speech box. It moves through ST_IN (box scales up and portrait fades in), ST_WORD (text
	 * is typed), ST_WAIT (waits for a tap or timeout), ST_OUT (slides away) and ST_END. nextStatus
	 * steps by one, so the constant order matters. Its images are not children, so act and draw
	 * drive them by hand.
	 */
	public static class TalkDialog extends Actor {
		/**
		 * 第一次出现
		 */
		private static final int ST_IN = 0;
		/**
		 * 文字打印
		 */
		private static final int ST_WORD = 1;
		/**
		 * WAIT
		 */
		private static final int ST_WAIT = 2;
		/**
		 * 退场
		 */
		private static final int ST_OUT = 3;
		/**
		 * 退场结束
		 */
		private static final int ST_END = 4;
		/**
		 * Seconds in ST_WAIT before the line auto-skips. draw also divides frame counts by it to
		 * slow the arrow's bobbing.
		 */
		private static final int WORD_TIME = 4;
		int curStatus = ST_IN;
		String name, dialog;
		int faceId;
		boolean isRight;

		GImage bg, face, next, name_bg;
		Label nameLabel, dialogLabel;

		public TalkDialog(boolean isRight, int faceId, String name, String dialog) {
			this.faceId = faceId;
			this.isRight = isRight;
			this.name = name;
			this.dialog = dialog;

			TextureAtlas atlas = GAssetsManager.getTextureAtlas("ui/teach.pack");
			bg = new GImage(atlas.findRegion("bg_s"));
			// Half-size of the box region. The origins of the other parts are computed from it and
			// mirrored by side; for example, the face uses faceW + 7 - bgW on the right and bgW -
			// 7 on the left.
			int bgW = bg.getRegionWidth() / 2;
			int bgH = bg.getRegionHeight() / 2;
			bg.setOrigin(bgW, bgH);

			// The box starts flattened and springs to full height over 0.3 s. The face and name
			// plate fade in over 0.2 s after a 0.3 s delay, so the intro ends at 0.5 s, which
			// matches the ST_IN threshold in act.
			bg.setScaleY(0);
			bg.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));

			face = new GImage(atlas.findRegion("face" + faceId));
			int faceW = face.getRegionWidth();
			int faceH = face.getRegionHeight();

			float faceX = isRight ? faceW + 7 - bgW : bgW - 7;
			float faceY = faceH - bgH + 7;
			face.setOrigin(faceX, faceY);
			face.setColor(1, 1, 1, 0);

			SequenceAction action = Actions.sequence();
			action.addAction(Actions.delay(0.3f));
			action.addAction(Actions.fadeIn(0.2f));
			face.addAction(action);

			next = new GImage(atlas.findRegion("next"));
			float nextX = isRight ? bgW - 260 : bgW - 380;
			next.setOrigin(nextX, bgH - 70);
			next.setVisible(false);

			name_bg = new GImage(atlas.findRegion("name_bg"));
			int nameW = name_bg.getRegionWidth();
			float nameOx = isRight ? nameW + 4 - bgW : bgW - 4;
			float nameOy = name_bg.getRegionHeight() - bgH + 5;
			name_bg.setOrigin(nameOx, nameOy);
			name_bg.setColor(1, 1, 1, 0);

			action = Actions.sequence();
			action.addAction(Actions.delay(0.3f));
			action.addAction(Actions.fadeIn(0.2f));
			name_bg.addAction(action);

			BitmapFont font = GAssetsManager.getBitmapFont("font1.fnt");
			// Markup is enabled so dialog text can carry bracketed tags. The typing step in act
			// reveals each tag whole.
			font.getData().markupEnabled = true;
			nameLabel = new Label("", new Label.LabelStyle(font, new Color(0x43ffdeff)));
			nameLabel.setFontScale(0.9f);
			// The name is centered vertically and pushed toward the speaker's side.
			nameLabel.setAlignment(Align.center | (isRight ? Align.right : Align.left));

			if (isRight) {
				bg.flip(true, false);
				face.flip(true, false);
				name_bg.flip(true, false);
			}

			dialogLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
			dialogLabel.setWrap(true);
			dialogLabel.setWidth(260);
			dialogLabel.setFontScale(0.9f);
			dialogLabel.setAlignment(Align.topLeft);
			wordIndex = 0;

			// Hidden until the intro ends. It is freed and set to null when ST_OUT finishes, which
			// is why act and draw null-check it.
			scanLine = GData.getParticleSprite("scanLine1");
			scanLine.setVisible(false);
		}

		public boolean isAutoSkip() {
			return curStatus == ST_WAIT && time >= WORD_TIME;
		}

		GParticleSprite scanLine;

		/**
		 * Seconds since the last status change. nextStatus and updateDialog reset it.
		 */
		float time;

		/**
		 * The intro actions on the sub-images advance only during ST_IN, because the images are
		 * not children of a group.
		 */
		@Override
		public void act(float delta) {
			super.act(delta);
			time += delta;

			switch (curStatus) {
			case ST_IN:
				bg.act(delta);
				face.act(delta);
				name_bg.act(delta);

				if (time >= 0.5f) {
					nextStatus();
					face.setColor(Color.WHITE);
					name_bg.setColor(Color.WHITE);
					nameLabel.setText(name);
					scanLine.setVisible(true);
				}
				break;
			case ST_WORD:
				// Reveals one character per frame. For dialog "a[RED]b", frame 1 shows "a". Frame
				// 2 sees '[', scans to ']' and steps past it, showing "a[RED]". Frame 3 shows all
				// of it. The next frame finds the index at the end, sets the full text, shows the
				// arrow and enters ST_WAIT.
				if (wordIndex >= dialog.length()) {
					dialogLabel.setText(dialog);
					next.setVisible(true);
					nextStatus();
				} else {
					// markup tags "[...]" are revealed at once, "[[" is an escaped bracket
					if (dialog.charAt(wordIndex) == '[') {
						wordIndex++;
						if (wordIndex < dialog.length() && dialog.charAt(wordIndex) == '[') {
							wordIndex++;
						} else {
							while (wordIndex < dialog.length() && dialog.charAt(wordIndex) != ']') {
								wordIndex++;
							}
							wordIndex++;
						}
					} else {
						wordIndex++;
					}
					// An unclosed '[' scans to the end, and the step after the loop goes one past
					// it. The clamp keeps substring within range.
					wordIndex = Math.min(wordIndex, dialog.length());
					dialogLabel.setText(dialog.substring(0, wordIndex));
				}
				break;
			case ST_WAIT:
				break;
			case ST_OUT:
				// Matches the 0.5 s slide started by out. Reaching ST_END lets TalkUI remove the
				// box.
				if (time >= 0.5f) {
					nextStatus();
					scanLine.free();
					scanLine = null;
				}
				break;
			}
			if (scanLine != null)
				scanLine.act(delta);
		}

		public int getFaceId() {
			return faceId;
		}

		public String getTalkName() {
			return name;
		}

		public String getDialog() {
			return dialog;
		}

		public boolean isEnd() {
			return curStatus == ST_END;
		}

		/**
		 * Only hides the arrow. The box stays in its slot until out is called.
		 */
		public void focusOff() {
			next.setVisible(false);
		}

		int wordIndex;

		/**
		 * Reuses a waiting box for the same speaker's next line. It returns to ST_WORD with empty
		 * text, so typing restarts without replaying the intro. Calls in any other state are
		 * ignored.
		 */
		public void updateDialog(String name, String dialog) {
			if (curStatus == ST_WAIT) {
				this.name = name;
				this.dialog = dialog;

				nameLabel.setText(name);
				dialogLabel.setText("");
				curStatus = ST_WORD;
				time = 0;
				wordIndex = 0;
			}
		}

		/**
		 * Relies on the ST_ constants being consecutive integers.
		 */
		private void nextStatus() {
			time = 0;
			curStatus++;
		}

		/**
		 * Only acts while typing. The full text appears and the box enters ST_WAIT, so the
		 * auto-skip timer starts from this tap.
		 */
		public void skipWord() {
			if (curStatus == ST_WORD) {
				nextStatus();
				dialogLabel.setText(dialog);
				next.setVisible(true);
			}
		}

		/**
		 * Only leaves from ST_WAIT. Right-side boxes move left by one screen width and others move
		 * right, over 0.5 s, the same time ST_OUT waits.
		 */
		public void out() {
			if (curStatus == ST_WAIT) {
				nextStatus();
				next.setVisible(false);
				addAction(Actions.moveBy(isRight ? -GMain.gameWidth() : GMain.gameWidth(), 0, 0.5f, Interpolation.swingIn));
			}
		}

		/**
		 * Draws in this order: box, additive scan line, portrait, arrow, name plate, name, dialog.
		 * Every image is placed at this actor's own x,y.
		 */
		@Override
		public void draw(Batch batch, float parentAlpha) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			float x = getX();
			float y = getY();

			bg.setPosition(x, y);
			bg.draw(batch, parentAlpha);
			if (scanLine != null && scanLine.isVisible()) {
				// Additive blending applies only to the scan line. The standard alpha blend is
				// restored right after, so later parts draw normally.
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				scanLine.setPosition(x, y);
				scanLine.draw(batch, parentAlpha);
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
			face.setPosition(x, y);
			face.draw(batch, parentAlpha);
			if (curStatus == ST_WAIT) {
				// bob the "next" arrow up and down
				int index = (int) (time / (1 / 60f)) / WORD_TIME % 9;
				index = Math.abs(4 - index);
				next.setPosition(x, y + index);
				next.draw(batch, parentAlpha);
			}
			name_bg.setPosition(x, y);
			name_bg.draw(batch, parentAlpha);

			int rw = bg.getRegionWidth();
			// Bottom-left corner of the box, treating x,y as its center. The name and dialog
			// positions are measured from here.
			float sx = x - rw / 2;
			float sy = y - bg.getRegionHeight() / 2;
			float nameX, nameY;
			if (isRight) {
				nameX = rw + sx - 25;
			} else {
				nameX = sx + 25;
			}
			nameY = sy + 88;
			// outline the name by drawing it shifted in four directions
			nameLabel.getColor().set(0x121fcdff);
			nameLabel.setPosition(nameX - 1, nameY);
			nameLabel.draw(batch, parentAlpha);
			nameLabel.setPosition(nameX + 1, nameY);
			nameLabel.draw(batch, parentAlpha);
			nameLabel.setPosition(nameX, nameY - 1);
			nameLabel.draw(batch, parentAlpha);
			nameLabel.setPosition(nameX, nameY + 1);
			nameLabel.draw(batch, parentAlpha);

			nameLabel.setPosition(nameX, nameY);
			// Restores the fill color after the four outline passes, because the same label is
			// drawn with both colors every frame.
			nameLabel.getColor().set(0x43ffdeff);
			nameLabel.draw(batch, parentAlpha);

			// The dialog text starts 130 px in for left-side boxes and 20 px in for right-side
			// boxes.
			dialogLabel.setPosition(isRight ? 20 + sx : 130 + sx, 20 + sy);
			dialogLabel.draw(batch, parentAlpha);
		}
	}

	/**
	 * Waits for an idle, unpaused game. On the first such frame it places the player and four
	 * escort planes and shifts each by -500 in y over one second. It completes after one second of
	 * unpaused time. The time == 0 check makes init run only once.
	 */
	public static Action flyIn() {
		return new GSimpleAction() {
			float time = 0;

			@Override
			public boolean act(float delta) {
				boolean isSuc = false;
				Teach teach = (Teach) actor;
				if (teach.curStatus == NULL && !GScene.isGamePause()) {
					if (time == 0) {
						init();
					}
					time += delta;
					if (time >= 1)
						isSuc = true;
				}
				return isSuc;
			}

			private void init() {
				UserPlane user = GScene.getUserPlane();
				user.setPosition(GMain.centerX(), GMain.bottomY(-350));
				user.addAction(Actions.moveBy(0, -500, 1, Interpolation.pow3Out));

				// Each escort gets an Equip whose second argument runs 1 to 4. Escorts cannot be
				// controlled or shoot, and are kept in friendPlanes for flyOut.
				for (int i = 0; i < friendPlanes.length; i++) {
					friendPlanes[i] = new UserPlane();
					friendPlanes[i].setUserCtrl(false);
					friendPlanes[i].setCanShoot(false);
					friendPlanes[i].updateUserEquip(new Equip((byte) 0, i + 1, (byte) 3, 0, 1));
					friendPlanes[i].addAction(Actions.moveBy(0, -500, 1, Interpolation.pow3Out));
					GScene.addFriendPlane(friendPlanes[i]);
				}
				friendPlanes[0].setPosition(GMain.percentX(0.18f), GMain.bottomY(-300));
				friendPlanes[1].setPosition(GMain.percentX(0.35f), GMain.bottomY(-200));
				friendPlanes[2].setPosition(GMain.percentX(0.65f), GMain.bottomY(-200));
				friendPlanes[3].setPosition(GMain.percentX(0.82f), GMain.bottomY(-300));
			}
		};
	}

	/**
	 * Shared by flyIn, which fills it, and flyOut, which empties one slot at a time. Index 0 to 3
	 * matches screen positions from left to right (18%, 35%, 65%, 82% of width).
	 */
	static UserPlane[] friendPlanes = new UserPlane[4];

	/**
	 * id must be a slot that flyIn filled and no flyOut has emptied yet. The plane bursts, waits
	 * 0.5 s, shifts -700 in y over 0.8 s and then frees itself. This action completes after 1.5 s,
	 * just after that 1.3 s exit.
	 */
	public static Action flyOut(final int id) {
		return new GSimpleAction() {
			float time = 0;

			@Override
			public boolean act(float delta) {
				boolean isSuc = false;
				Teach teach = (Teach) actor;
				if (teach.curStatus == NULL && !GScene.isGamePause()) {
					if (time == 0) {
						SequenceAction action = Actions.sequence();
						action.addAction(Actions.delay(0.5f));
						action.addAction(Actions.moveBy(0, -700, 0.8f, Interpolation.pow3In));
						action.addAction(new GSimpleAction() {
							@Override
							public boolean act(float delta) {
								((Flyer) getActor()).free();
								return true;
							}
						});
						friendPlanes[id].addAction(action);
						friendPlanes[id].burst(2f);
						// The slot is cleared at once. The plane's own action sequence still holds
						// the plane until it frees it.
						friendPlanes[id] = null;
					}
					time += delta;
					if (time >= 1.5f)
						isSuc = true;
				}
				return isSuc;
			}
		};
	}

	/**
	 * Once idle, calls the player's burst with the given time and completes in that frame.
	 */
	public static Action burst(final int time) {
		return new GSimpleAction() {
			@Override
			public boolean act(float delta) {
				boolean isSuc = false;
				Teach teach = (Teach) actor;
				if (teach.curStatus == NULL) {
					UserPlane userPlane = GScene.getUserPlane();
					userPlane.burst(time);
					isSuc = true;
				}
				return isSuc;
			}
		};
	}

	/**
	 * Type codes for teach(type). Each selects the panel built in that method.
	 */
	private static final int TH_HIT = 0;
	private static final int TH_ITEM = 1;
	private static final int TH_BURST = 2;
	private static final int TH_UPGRADE = 3;
	private static final int TH_EVOLUTION = 4;
	private static final int TH_BOMB = 5;

	/**
	 * Builds the panel for the type and sets INFO, and the panel later resets to NULL. The burst
	 * type also fires the player's burst and a sound at once. Upgrade and evolution take control
	 * away, stop shooting and center the plane.
	 */
	public static Action teach(final int type) {
		return new GSimpleAction() {
			@Override
			public boolean act(float delta) {
				boolean isSuc = false;
				Teach teach = (Teach) actor;
				if (teach.curStatus == NULL) {
					UserPlane user = GScene.getUserPlane();
					switch (type) {
					case TH_BURST:
						teach.teachActor = new ParticleTeach(teach, type);
						user.burst();
						GSound.playSound("powerMax1");
						break;
					case TH_ITEM:
						teach.teachActor = new ItemTeach(teach);
						break;
					case TH_UPGRADE:
					case TH_EVOLUTION:
						teach.teachActor = new ParticleTeach(teach, type);
						user.setUserCtrl(false);
						user.stopShoot();
						user.setPosition(GMain.centerX(), GMain.centerY());
						break;
					case TH_HIT:
						teach.teachActor = new HitTeach(teach);
						break;
					case TH_BOMB:
						teach.teachActor = new BombTeach(teach);
						break;
					}
					teach.curStatus = INFO;
					teach.addActor(teach.teachActor);
					isSuc = true;
				}
				return isSuc;
			}
		};
	}

	/**
	 * Plays a particle demo. For burst, the step ends when the particle stops. For upgrade and
	 * evolution, the plane moves to 80% height over one second once the particle stops. A second
	 * after that, shooting and control return and the step ends.
	 */
	public static class ParticleTeach extends Group {

		private Teach teach;
		private int type;
		private GParticleSprite sprite;

		public ParticleTeach(Teach teach, int type) {
			this.teach = teach;
			this.type = type;
			switch (type) {
			case TH_BURST:
				sprite = GData.getParticleSprite("teach_burst");
				sprite.setPosition(GMain.centerX(), GMain.percentY(0.4f));
				break;
			case TH_UPGRADE:
				sprite = GData.getParticleSprite("yanshi_fuwuqi");
				sprite.setPosition(GMain.centerX(), GMain.centerY());
				break;
			case TH_EVOLUTION:
				sprite = GData.getParticleSprite("yanshi_liaoji");
				sprite.setPosition(GMain.centerX(), GMain.centerY());
				break;
			}
			addActor(sprite);
		}

		private float time;

		@Override
		public void act(float delta) {
			// The whole panel, including its particle through super.act, is frozen while the game
			// is paused.
			if (!GScene.isGamePause()) {
				super.act(delta);
				UserPlane user = GScene.getUserPlane();
				switch (type) {
				case TH_BURST:
					if (!sprite.isActive()) {
						sprite = null;
						teach.setNullStatus();
					}
					break;
				case TH_UPGRADE:
				case TH_EVOLUTION:
					if (sprite != null) {
						if (!sprite.isActive()) {
							user.addAction(Actions.moveTo(GMain.centerX(), GMain.percentY(0.8f), 1, Interpolation.pow3Out));
							sprite = null;
							time = 0;
						} else {
							time += delta;
							GUserData data = GUserData.getUserData();
							// Upgrade uses equipment slot 1 and evolution uses slot 2.
							int i = type == TH_UPGRADE ? 1 : 2;
							final float end = 3;
							// From 3 s into the particle, each frame that this slot is empty
							// equips the first matching bag item, if one exists, and refreshes the
							// plane.
							if (time >= end && data.getEquip((byte) i) == null) {
								Array<Equip> equips = data.getBagEquip((byte) i, 0, (byte) 0, 0);
								if (equips.size > 0) {
									data.setEquip(equips.get(0));
									user.updateUserEquip();
								}
							}
						}
					} else {
						time += delta;
						if (time > 1) {
							user.startShoot();
							teach.setNullStatus();
							user.setUserCtrl(true);
						}
					}
					break;
				// Any other type ends the step at once.
				default:
					teach.setNullStatus();
				}
			}
		}
	}

	/**
	 * Modal panel that pauses the game and dims the screen to alpha 0.7. The OK button ends the
	 * step and removes the dim. It does not unpause the game; a later pause(false) or teachEnd
	 * does that.
	 */
	public static class HitTeach extends Group {

		private ImageButton btnOK;
		private Teach teach;

		public HitTeach(Teach teach) {
			this.teach = teach;
			GScene.pauseGame(true);
			teach.setBgAlpha(0.7f);

			setPosition(53, GMain.centerY() - 88);
			TextureAtlas atlas = GAssetsManager.getTextureAtlas("ui/teach.pack");
			Image bg = new Image(atlas.findRegion("bg_m"));
			addActor(bg);
			PEffectGroup effectGroup = new PEffectGroup();
			addActor(effectGroup);
			GParticleSprite scanLine2 = GData.getNewParticleSprite("scanLine2");
			scanLine2.setPosition(186, 88);
			effectGroup.addActor(scanLine2);
			Image word = new Image(atlas.findRegion("hitWord"));
			word.setPosition(82, 40);
			addActor(word);

			TextureRegionDrawable up = new TextureRegionDrawable(atlas.findRegion("ok"));
			Drawable down = up.tint(Color.GRAY);
			btnOK = new ImageButton(up, down);
			btnOK.setPosition(150, 115);
			CommonUtils.bindClick(btnOK, "sure", this::okClicked);
			addActor(btnOK);

			GSimpleAnimation animation = new GSimpleAnimation("zhuji11", "daiji");
			animation.setPosition(60, 72);
			addActor(animation);

			GParticleSprite sprite = GData.getNewParticleSprite("hitPoint");
			sprite.setPosition(60, 72);
			addActor(sprite);
		}

		public void okClicked() {
			teach.setNullStatus();
			teach.setBgAlpha(0);

		}
	}

	/**
	 * Same modal pattern as HitTeach, showing animated item icons with particle effects.
	 */
	public static class ItemTeach extends Group {
		private ImageButton btnOK;
		private Teach teach;

		public ItemTeach(Teach teach) {
			this.teach = teach;
			GScene.pauseGame(true);
			teach.setBgAlpha(0.7f);

			setPosition(84, GMain.centerY() - 164);
			TextureAtlas atlas = GAssetsManager.getTextureAtlas("ui/teach.pack");
			Image bg = new Image(atlas.findRegion("item"));
			addActor(bg);

			PEffectGroup pr = new PEffectGroup();
			addActor(pr);

			GParticleSprite sprite = GData.getNewParticleSprite("scanLine3");
			sprite.setPosition(156, 164);
			addActor(sprite);

			sprite = GData.getNewParticleSprite("popo_powerUp");
			sprite.setPosition(55, 108);
			addActor(sprite);

			sprite = GData.getNewParticleSprite("popo_life");
			sprite.setPosition(55, 165);
			addActor(sprite);

			sprite = GData.getNewParticleSprite("popo_shield");
			sprite.setPosition(55, 225);
			addActor(sprite);

			GSimpleAnimation gemS = new GSimpleAnimation("sucai", "baoshi1");
			GSimpleAnimation gemM = new GSimpleAnimation("sucai", "baoshi3");
			GSimpleAnimation gemL = new GSimpleAnimation("sucai", "baoshi2");
			gemS.setPosition(44, 33);
			gemM.setPosition(70, 35);
			gemL.setPosition(57, 53);
			gemS.setScale(0.7f);
			gemM.setScale(0.7f);
			gemL.setScale(0.7f);
			addActor(gemS);
			addActor(gemM);
			addActor(gemL);

			GSimpleAnimation powerUp = new GSimpleAnimation("sucai", "daoju2");
			powerUp.setPosition(55, 108);
			addActor(powerUp);

			GSimpleAnimation life = new GSimpleAnimation("sucai", "daoju4");
			life.setPosition(55, 165);
			addActor(life);

			GSimpleAnimation shield = new GSimpleAnimation("sucai", "daoju1");
			shield.setPosition(55, 225);
			addActor(shield);

			TextureRegionDrawable up = new TextureRegionDrawable(atlas.findRegion("ok"));
			Drawable down = up.tint(Color.GRAY);
			btnOK = new ImageButton(up, down);
			btnOK.setPosition(105, 265);
			CommonUtils.bindClick(btnOK, "sure", this::okClicked);
			addActor(btnOK);
		}

		public void okClicked() {
			teach.setNullStatus();
			teach.setBgAlpha(0);
		}

	}

	/**
	 * Offers a bomb button with an arrow particle. The bomb cooldown is cleared and the game
	 * paused. Pressing the button starts the bomb, frees the arrow, ends the step and removes the
	 * dim.
	 */
	public static class BombTeach extends Group {
		GPlayUI.BombButton button;
		GParticleSprite sprite;
		Teach teach;

		public BombTeach(Teach t) {
			teach = t;
			teach.setBgAlpha(0.7f);
			button = new GPlayUI.BombButton() {
				@Override
				public void buttonClicked() {
					GScene.initBomb();
					sprite.free();
					teach.setNullStatus();
					teach.setBgAlpha(0);
				}
			};
			button.setPosition(10, GMain.bottomY(75));
			addActor(button);

			sprite = GData.getParticleSprite("ui_jiaoxue_jiantou2");
			sprite.setPosition(40, GMain.bottomY(40));
			addActor(sprite);
			GPlayData.clearBombCD();
			GScene.pauseGame(true);
		}
	}

	/**
	 * Requires the bgColor that initTeach creates. Panels set 0.7 when they open and 0 when they
	 * close, and draw skips the fill at 0.
	 */
	public void setBgAlpha(float alpha) {
		bgColor.a = alpha;
	}
}
