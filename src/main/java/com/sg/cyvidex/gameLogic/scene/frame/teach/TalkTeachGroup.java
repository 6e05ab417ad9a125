/*
 * Plays a scripted dialogue between two speakers over a dimming mask, built from one, two, three
 * or any number of text lines. Each constructor adds the mask first, then hands a sequence of
 * Teach.talk actions, separated by 0.2-second delays, to a Teach actor. dismiss ends the teaching
 * state through Teach and detaches the group.
 */
package com.sg.cyvidex.gameLogic.scene.frame.teach;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.sg.cyvidex.gameLogic.game.Teach;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;

@Deprecated
public class TalkTeachGroup extends TeachGroup{
	private Teach talkGroup;
	private Image imgMask;
	private void initMask()
	{
		// Dark grey at 0.7 alpha, added first so it draws beneath the dialogue.
		imgMask=(Image) CommonUtils.createImgMask(0.2f,0.2f,0.2f,0.7f);
		addActor(imgMask);
	}
	public TalkTeachGroup(String txt1,String txt2) {
		initMask();
		talkGroup=new Teach();
		talkGroup.initTeach(Actions.sequence(Teach.talk(0,0,"汪涵",txt1), Actions.delay(0.2f)
				,Teach.talk(1,1,"欧弟",txt2)));
		addActor(talkGroup);
	}
	/**
	 * first selects who speaks at even indices: 0 puts speaker 0 there, any other value speaker 1.
	 * For example, first=1 with three texts gives speaker 1, 0, 1. A delay follows every line,
	 * including the last.
	 */
	public TalkTeachGroup(int  first, String... txts) {
		initMask();
		talkGroup=new Teach();
		SequenceAction seqTalking = new SequenceAction();
		for (int i = 0; i < txts.length; i++) {
			if (first==0) {
				if (i % 2 == 0) {
					seqTalking.addAction(Teach.talk(0, 0, "汪涵", txts[i]));
				} else {
					seqTalking.addAction(Teach.talk(1, 1, "欧弟", txts[i]));
				}
			}else {
				if (i % 2 == 0) {
					seqTalking.addAction(Teach.talk(1, 1, "欧弟", txts[i]));
				} else {
					seqTalking.addAction(Teach.talk(0, 0, "汪涵", txts[i]));
				}
			}

			seqTalking.addAction(Actions.delay(0.2f));
		}
		talkGroup.initTeach(seqTalking);
		addActor(talkGroup);
	}
	public TalkTeachGroup(String txt1,String txt2,String txt3) {
		initMask();
		talkGroup=new Teach();
		talkGroup.initTeach(Actions.sequence(Teach.talk(0,0,"汪涵",txt1), Actions.delay(0.2f)
				,Teach.talk(1,1,"欧弟",txt2), Actions.delay(0.2f), Teach.talk(0,0,"汪涵",txt3)));
		addActor(talkGroup);
	}
	@Override
	public void dismiss() {
		// Teach.teachEnd runs before removal.
		Teach.teachEnd();
		System.out.println("------------------------------"+Teach.isTeach());
		remove();
	};
	@Override
	protected void initActions() {

	}
	@Override
	public void update() {

	}
	@Override
	public void act(float delta) {
		 super.act(delta);
	}
}
