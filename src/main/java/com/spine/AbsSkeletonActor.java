package com.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * A Spine skeleton as an actor (spine-libgdx 4.0). The root is drawn at the actor position and
 * the actor keeps size 0. The stage is y-down, so the skeleton is mirrored with scaleY -1 (its
 * atlas is loaded unflipped). The project's listeners take track indices; they are fed from one
 * AnimationStateAdapter.
 */
public abstract class AbsSkeletonActor extends Actor {
    private static final SkeletonRenderer renderer = new SkeletonRenderer();
    protected Skeleton skeleton;
    protected AnimationState state;
    private final SnapshotArray<SkeletonListener> listeners = new SnapshotArray<SkeletonListener>(SkeletonListener.class);

    /** Callbacks by track index. Listeners may clear the list or set animations from inside one. */
    public static abstract class SkeletonListener {
        protected AbsSkeletonActor actor;

        public void start(int trackIndex) {
        }

        public void end(int trackIndex) {
        }

        /** Fires at the end of every pass of a looping animation. */
        public void complete(int trackIndex, int loopCount) {
        }

        public void event(int trackIndex, Event event) {
        }
    }

    protected void init(SkeletonData data) {
        skeleton = new Skeleton(data);
        skeleton.setScaleY(-1);
        state = new AnimationState(new AnimationStateData(data));
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(TrackEntry entry) {
                for (SkeletonListener l : listeners.begin()) if (l != null) l.start(entry.getTrackIndex());
                listeners.end();
            }

            @Override
            public void end(TrackEntry entry) {
                for (SkeletonListener l : listeners.begin()) if (l != null) l.end(entry.getTrackIndex());
                listeners.end();
            }

            @Override
            public void complete(TrackEntry entry) {
                float duration = entry.getAnimationEnd() - entry.getAnimationStart();
                int loops = duration == 0 ? 0 : (int) (entry.getTrackTime() / duration);
                for (SkeletonListener l : listeners.begin()) if (l != null) l.complete(entry.getTrackIndex(), loops);
                listeners.end();
            }

            @Override
            public void event(TrackEntry entry, Event event) {
                for (SkeletonListener l : listeners.begin()) if (l != null) l.event(entry.getTrackIndex(), event);
                listeners.end();
            }
        });
    }

    public void addSkeletonListener(SkeletonListener l) {
        l.actor = this;
        listeners.add(l);
    }

    public void clearSkeletonListener() {
        listeners.clear();
    }

    /** Plays an animation on track 0. */
    public void setAnimation(String name, boolean loop) {
        state.setAnimation(0, name, loop);
    }

    /** Back to the setup pose, then the current animation's first frame, so no keys of the last clip linger. */
    public void resetSkeleton() {
        skeleton.setToSetupPose();
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    /** Attachments back to the skin's setup (the default skin: nothing sets another). */
    public void resetSkin() {
        skeleton.setSlotsToSetupPose();
    }

    public EventData findEvent(String name) {
        return skeleton.getData().findEvent(name);
    }

    public AnimationState getState() {
        return state;
    }

    /** Animation names in the order of the skeleton file. */
    public String[] getAnimNames() {
        Array<Animation> anims = skeleton.getData().getAnimations();
        String[] names = new String[anims.size];
        for (int i = 0; i < names.length; i++) names[i] = anims.get(i).getName();
        return names;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        state.update(delta);
        state.apply(skeleton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        skeleton.getColor().set(c.r, c.g, c.b, c.a * parentAlpha);
        skeleton.setPosition(getX(), getY());
        skeleton.updateWorldTransform();
        int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
        int srcA = batch.getBlendSrcFuncAlpha(), dstA = batch.getBlendDstFuncAlpha();
        if (batch instanceof PolygonSpriteBatch) renderer.draw((PolygonSpriteBatch) batch, skeleton);
        else renderer.draw(batch, skeleton);
        batch.setBlendFunctionSeparate(src, dst, srcA, dstA);
    }
}
