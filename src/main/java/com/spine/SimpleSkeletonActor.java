package com.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads assets spine/&lt;name&gt;.json with spine/&lt;name&gt;.atlas (unflipped, not premultiplied) and
 * keeps the skeleton data per name and scale. Nothing plays until setAnimation.
 */
public class SimpleSkeletonActor extends AbsSkeletonActor {
    private static final ObjectMap<String, SkeletonData> datas = new ObjectMap<String, SkeletonData>();

    public SimpleSkeletonActor(String name, float scale) {
        SkeletonData data = datas.get(name + scale);
        if (data == null) {
            SkeletonJson json = new SkeletonJson(new TextureAtlas(Gdx.files.internal("spine/" + name + ".atlas")));
            json.setScale(scale);
            data = json.readSkeletonData(Gdx.files.internal("spine/" + name + ".json"));
            datas.put(name + scale, data);
        }
        init(data);
    }
}
