/*
 * Maps record ids to a reader and writer pair and stores each record as a framed file in the local
 * save folder. writeRecord serialises the payload in memory, writes header and payload to a .tmp
 * sibling, then moves it over the real file. readRecord checks the header before giving the reader
 * only the payload bytes. Record 0 is registered when the class loads.
 */
package com.sg.cyvidex.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.StreamUtils;
import com.sg.cyvidex.gameLogic.game.GUserData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Local save records in save/record&lt;id&gt;.dat: int magic "GREC", int id, int payload length, then
 * the payload its writer produced. Record 0 holds the user data followed by the purchases.
 */
public final class GRecord {

    public interface RecordReader {
        void read(DataInputStream dis) throws IOException;
    }

    public interface RecordWriter {
        void write(DataOutputStream dos) throws IOException;
    }

    private static final int MAGIC = 0x47524543;
    private static final IntMap<RecordReader> readers = new IntMap<RecordReader>();
    private static final IntMap<RecordWriter> writers = new IntMap<RecordWriter>();

    static {
        register(0, new RecordReader() {
            @Override
            public void read(DataInputStream dis) throws IOException {
                GUserData.getUserData().read(dis);
                GMessage.readMessageData(dis);
            }
        }, new RecordWriter() {
            @Override
            public void write(DataOutputStream dos) throws IOException {
                GUserData.getUserData().write(dos);
                GMessage.writeMessageData(dos);
            }
        });
    }

    /**
     * Registering an id again replaces both its reader and its writer.
     */
    public static void register(int id, RecordReader reader, RecordWriter writer) {
        readers.put(id, reader);
        writers.put(id, writer);
    }

    private static FileHandle file(int id) {
        return Gdx.files.local("save/record" + id + ".dat");
    }

    public static void writeRecord(int id) {
        RecordWriter writer = writers.get(id);
        if (writer == null)
            return;
        DataOutputStream dos = null;
        try {
            // Buffering the payload first gives its length for the header, and a writer that
            // throws leaves the existing file untouched.
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            writer.write(new DataOutputStream(payload));
            FileHandle tmp = file(id).sibling("record" + id + ".tmp");
            dos = new DataOutputStream(tmp.write(false));
            dos.writeInt(MAGIC);
            dos.writeInt(id);
            dos.writeInt(payload.size());
            payload.writeTo(dos);
            // Closed before the move so every byte is in the temporary file; closeQuietly covers
            // the failure paths.
            dos.close();
            tmp.moveTo(file(id));
        } catch (Exception e) {
            Gdx.app.error("GRecord", "can't write record " + id, e);
        } finally {
            StreamUtils.closeQuietly(dos);
        }
    }

    /** False if there is no record or it can't be read. */
    public static boolean readRecord(int id) {
        RecordReader reader = readers.get(id);
        FileHandle file = file(id);
        if (reader == null || !file.exists())
            return false;
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(file.read());
            // A wrong magic or another record's id rejects the file without calling the reader.
            if (dis.readInt() != MAGIC || dis.readInt() != id)
                return false;
            // The reader sees exactly the declared length; a file shorter than that, or a negative
            // length, throws here and the read returns false.
            byte[] payload = new byte[dis.readInt()];
            dis.readFully(payload);
            reader.read(new DataInputStream(new ByteArrayInputStream(payload)));
            return true;
        } catch (Exception e) {
            Gdx.app.error("GRecord", "can't read record " + id, e);
            return false;
        } finally {
            StreamUtils.closeQuietly(dis);
        }
    }
}
