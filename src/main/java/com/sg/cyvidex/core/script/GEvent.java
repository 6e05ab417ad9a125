/*
 * Base class for scripted events built from JSON. SData reads a JSON object: entries of its
 * "script" array become orders, each split by spliteOrder into a command and its arguments, and
 * every other key becomes a header string. newInstance picks a simple or tree subclass and passes
 * it the SData through init. Orders are stored as SOrder leaves inside SNode containers that can
 * nest, starting from root. Subclasses define how status moves between the STATUS_ constants and
 * how run advances.
 */
package com.sg.cyvidex.core.script;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.sg.cyvidex.core.util.GTools;

import java.util.Iterator;
import java.util.Vector;

public abstract class GEvent {
    /**
     * Type codes accepted by newInstance.
     */
    public static final int EVENT_TYPE_SIMPLE = 0;
    public static final int EVENT_TYPE_TREE = 1;
    /**
     * Status codes; SOrder.init and SNode.init both reset to 0, STATUS_READY.
     */
    public static final int STATUS_END = 3;
    public static final int STATUS_GO = 1;
    public static final int STATUS_READY = 0;
    public static final int STATUS_WAIT = 2;
    static final String E_SET_BOOL = "setBool";
    static final String E_SET_INT = "setInt";
    static final String E_SET_STRING = "setString";
    static final String L_BREAK = "break";
    static final String L_ELSE = "else";
    static final String L_ENDIF = "endIf";
    static final String L_ENDLOOP = "endLoop";
    static final String L_ENDSYNC = "endSync";
    static final String L_IF = "if";
    static final String L_IF_EX = "if_ex";
    static final String L_LEFT = "{";
    static final String L_LOOP = "loop";
    static final String L_LOOP_EX = "loop_ex";
    static final String L_RIGHT = "}";
    static final String L_SET_RESULT = "setResult";
    static final String L_SYNC = "sync";
    private String id;
    protected String result;
    protected GEvent.SNode root;
    private boolean isAutoReset;

    /**
     * The root node has no parent, and auto reset is off until setAutoReset is called.
     */
    GEvent(String idx) {
        this.root = new GEvent.SNode((GEvent.SNode) null);
        this.isAutoReset = false;
        this.id = idx;
    }

    /**
     * Returns true on the first match; an empty txts list gives false, and str must not be null.
     */
    public boolean compare(String str, String... txts) {
        boolean is = false;

        for (int i = 0; i < txts.length; ++i) {
            if (str.equals(txts[i])) {
                is = true;
                break;
            }
        }

        return is;
    }

    /**
     * The subclass's init runs before the event is returned, so callers get an event already
     * loaded with its orders.
     */
    protected static GEvent newInstance(int type, String idx, GEvent.SData orders) {
        Object event = null;
        switch (type) {
            case EVENT_TYPE_SIMPLE:
                event = new GEvent_Simple(idx);
                break;
            case EVENT_TYPE_TREE:
                event = new GEvent_Tree(idx);
        }

        ((GEvent) event).init(orders);
        return (GEvent) event;
    }

    public String getId() {
        return this.id;
    }

    public boolean checkId(String id) {
        // A null id never matches, even when the argument is null.
        return this.id == null ? false : this.id.equals(id);
    }

    /**
     * Drops the first character of the order, splits what remains at spaces, and splits the second
     * token at commas. The command comes first, followed by those comma pieces; any token after
     * the second is ignored. With only one token, the command is returned alone.
     */
    public static String[] spliteOrder(String order) {
        order = order.substring(1, order.length());
        String[] strings = GTools.splitString(order.trim(), " ");
        if (strings.length > 1) {
            String[] temp = GTools.splitString(strings[1], ",");
            String[] newStrings = new String[temp.length + 1];
            newStrings[0] = strings[0];
            for (int i = 0; i < temp.length; i++) {
                newStrings[i + 1] = temp[i];
            }
            return newStrings;
        } else {
            return strings;
        }
    }

    public void setAutoReset(boolean is) {
        this.isAutoReset = is;
    }

    protected boolean isAutoReset() {
        return this.isAutoReset;
    }

    public String getResult() {
        return this.result;
    }

    public abstract int getStatus();

    abstract void init(GEvent.SData data);

    public abstract void reset();

    protected abstract void run();

    protected abstract void setEnd(GEvent.SOrder order);

    protected abstract void setStatus(int status);

    /**
     * Common base for single orders and nested nodes, so both can share one SNode list and be
     * reset through init.
     */
    abstract static class BaseOrder {
        GEvent.SNode parent;
        int status;

        protected BaseOrder(GEvent.SNode parent, int status) {
            this.parent = parent;
            this.status = status;
        }

        public abstract void init();
    }

    public static class SOrder extends GEvent.BaseOrder {
        String[] order;

        protected SOrder(GEvent.SNode parent, int status, String[] order) {
            super(parent, status);
            this.order = order;
        }

        public void init() {
            this.status = 0;
        }

        public String getCommand() {
            return this.order[0];
        }

        /**
         * The index counts arguments only; the +1 skips the command at order[0].
         */
        public boolean getBool(int index) {
            return GParser.getBool(this.order[index + 1]);
        }

        public int getInt(int index) {
            return GParser.getInt(this.order[index + 1]);
        }

        public float getFloat(int index) {
            return GParser.getFloat(this.order[index + 1]);
        }

        public String getString(int index) {
            return GParser.getString(this.order[index + 1]);
        }

        /**
         * Takes two arguments, chosen by their argument indexes.
         */
        public boolean getBoolEX(int index, int index2) {
            return GParser.getBoolEX(this.order[index + 1], this.order[index2 + 1]);
        }

        /**
         * Every part, the last one included, is followed by a comma, e.g. "move,1,2,".
         */
        public String toString() {
            String txt = "";
            String[] parts = this.order;
            int length = parts.length;

            for (int i = 0; i < length; ++i) {
                String o = parts[i];
                txt = txt + o + ",";
            }

            return txt;
        }
    }

    static class SData {
        private ObjectMap<String, String> header = new ObjectMap<>();
        private Array<String[]> order = new Array<>();

        /**
         * Children are read by position; the "script" child is read as a list of order strings,
         * and other children are stored by name as strings, with a later duplicate name replacing
         * the earlier one.
         */
        public SData(JsonValue value) {
            for (int i = 0; i < value.size; ++i) {
                String key = value.get(i).name;
                if (key.equals("script")) {
                    JsonValue script = value.get(i);

                    for (int j = 0; j < script.size; ++j) {
                        this.order.add(GEvent.spliteOrder(script.getString(j)));
                    }
                } else {
                    this.header.put(key, value.getString(i));
                }
            }

        }

        /**
         * Builds a new outer array, but each row is the same String[] held in the list, not a
         * copy.
         */
        public String[][] getOrders() {
            String[][] orders = new String[this.getOrderSize()][];

            for (int i = 0; i < orders.length; ++i) {
                orders[i] = this.getOrder(i);
            }

            return orders;
        }

        public String[] getOrder(int line) {
            return (String[]) this.order.get(line);
        }

        public int getOrderSize() {
            return this.order.size;
        }

        public String getHeader(String key) {
            return (String) this.header.get(key);
        }
    }

    static class SNode extends GEvent.BaseOrder {
        int curLine;
        int type;
        private Vector<GEvent.BaseOrder> datas = new Vector<>();

        protected SNode(GEvent.SNode parent) {
            super(parent, STATUS_READY);
        }

        /**
         * Resets this node and, recursively, every order and nested node it holds.
         */
        public void init() {
            this.status = STATUS_READY;
            this.curLine = 0;

            Iterator<GEvent.BaseOrder> iterator = this.datas.iterator();

            while (iterator.hasNext()) {
                GEvent.BaseOrder o = iterator.next();
                o.init();
            }

        }

        public int getSize() {
            return this.datas.size();
        }

        public void addOrder(GEvent.BaseOrder order) {
            this.datas.add(order);
        }

        public void addOrder(int type, String[] order) {
            this.addOrder(new GEvent.SOrder(this, type, order));
        }

        public boolean isEmpty() {
            return this.datas.isEmpty();
        }

        public GEvent.BaseOrder getOrder(int curLine) {
            return (GEvent.BaseOrder) this.datas.get(curLine);
        }

        public boolean isNode(int curLine) {
            // Checks the exact class, so a subclass of SNode would not count as a node.
            return this.datas.get(curLine).getClass() == GEvent.SNode.class;
        }

        /**
         * Returns -1 for an empty node.
         */
        public int lastLine() {
            return this.datas.size() - 1;
        }
    }
}
