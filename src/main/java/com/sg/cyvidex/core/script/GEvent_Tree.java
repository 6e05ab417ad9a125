/*
 * Compiles the flat order list into a tree of SNode containers in init, then walks it in run,
 * where cur is the container being executed and each container's curLine is its next line. run
 * moves through variable orders, block entries and block exits until it hands out work or reaches
 * the end. setEnd counts completions back down so the next run can continue. init ends with reset,
 * which puts cur back at root.
 */
package com.sg.cyvidex.core.script;

/**
 * Orders with blocks: if/if_ex ... else ... endIf, loop/loop_ex ... endLoop (repeats while its
 * condition holds; break leaves it), sync ... endSync (hands out all its orders at once) and { }.
 * setResult sets the event's result. As in GEvent_Simple, other orders are handed out with status
 * GO and the event waits for setEnd.
 */
class GEvent_Tree extends GEvent {

    private static final int BLOCK = 0, IF = 1, LOOP = 2, SYNC = 3;

    private int status;
    private SNode cur;
    /**
     * Orders handed out with status GO and not yet reported by setEnd; run stops while this is
     * above zero.
     */
    private int waiting;

    GEvent_Tree(String id) {
        super(id);
    }

    @Override
    void init(SData data) {
        // The container new lines are appended to; openers descend into a new child and closers
        // climb back out.
        SNode node = root;
        for (String[] line : data.getOrders()) {
            String command = line[0];
            if (compare(command, L_IF, L_IF_EX, L_LOOP, L_LOOP_EX, L_SYNC, L_LEFT)) {
                SNode child = new SNode(node);
                child.type = compare(command, L_IF, L_IF_EX) ? IF : compare(command, L_LOOP, L_LOOP_EX) ? LOOP
                        : command.equals(L_SYNC) ? SYNC : BLOCK;
                node.addOrder(child);
                node = child;
                if (child.type == IF || child.type == LOOP)
                    child.addOrder(STATUS_READY, line); // the condition, at line 0
                // An if holds its condition at 0, the then-branch at 1 and, after an else, the
                // else-branch at 2, so the lines that follow go into a branch.
                if (child.type == IF) {
                    node = new SNode(child);
                    child.addOrder(node);
                }
            } else if (command.equals(L_ELSE)) {
                SNode branch = new SNode(node.parent);
                node.parent.addOrder(branch);
                node = branch;
            } else if (command.equals(L_ENDIF)) {
                // Climbs from the branch past its if to the container that holds the if.
                node = node.parent.parent;
            } else if (compare(command, L_ENDLOOP, L_ENDSYNC, L_RIGHT)) {
                node = node.parent;
            } else {
                node.addOrder(STATUS_READY, line);
            }
        }
        reset();
    }

    @Override
    public void reset() {
        root.init();
        cur = root;
        waiting = 0;
        status = STATUS_READY;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    protected void setStatus(int status) {
        this.status = status;
    }

    private static boolean condition(SNode node) {
        SOrder order = (SOrder) node.getOrder(0);
        return order.getCommand().endsWith("_ex") ? order.getBoolEX(0, 1) : order.getBool(0);
    }

    /** Leaves node (for an if branch: its if) and moves the container on to the next line. */
    private void leave(SNode node) {
        cur = node.parent.type == IF ? node.parent.parent : node.parent;
        cur.curLine++;
    }

    @Override
    protected void run() {
        if (status == STATUS_END && isAutoReset())
            reset();
        while (status != STATUS_END && waiting == 0) {
            SNode node = cur;
            if (node.curLine > node.lastLine()) {
                if (node == root) {
                    status = STATUS_END;
                } else if (node.type == LOOP && condition(node)) {
                    node.init();
                    node.curLine = 1;
                } else {
                    leave(node);
                }
                continue;
            }
            if (node.isNode(node.curLine)) {
                SNode child = (SNode) node.getOrder(node.curLine);
                child.init();
                if (child.type == IF) {
                    // A false condition picks 2; with no else the if's lastLine is 1, so the whole
                    // if is skipped.
                    int branch = condition(child) ? 1 : 2;
                    if (branch <= child.lastLine()) {
                        child.curLine = branch;
                        cur = (SNode) child.getOrder(branch);
                    } else {
                        node.curLine++;
                    }
                } else if (child.type == LOOP) {
                    if (condition(child)) {
                        child.curLine = 1;
                        cur = child;
                    } else {
                        node.curLine++;
                    }
                } else if (child.type == SYNC) {
                    // Variable orders in the block are done at once; the rest are handed out
                    // together and counted in waiting.
                    for (int i = 0; i < child.getSize(); i++) {
                        SOrder order = (SOrder) child.getOrder(i);
                        if (!GEvent_Simple.setVar(order)) {
                            order.status = STATUS_GO;
                            waiting++;
                        }
                    }
                    // Marks the block as run through, so once waiting reaches zero the next pass
                    // leaves it instead of handing its orders out again.
                    child.curLine = child.getSize();
                    cur = child;
                    status = waiting > 0 ? STATUS_GO : STATUS_WAIT;
                } else {
                    cur = child;
                }
                continue;
            }
            SOrder order = (SOrder) node.getOrder(node.curLine);
            if (order.getCommand().equals(L_BREAK)) {
                SNode loop = node;
                // Climbs to the nearest loop; a break outside any loop ends the event by moving
                // root past its last line.
                while (loop.type != LOOP && loop != root)
                    loop = loop.parent;
                if (loop == root) {
                    root.curLine = root.getSize();
                    cur = root;
                } else
                    leave(loop);
            } else if (order.getCommand().equals(L_SET_RESULT)) {
                result = order.getString(0);
                node.curLine++;
            } else if (GEvent_Simple.setVar(order)) {
                node.curLine++;
            } else {
                order.status = STATUS_GO;
                waiting = 1;
                status = STATUS_GO;
            }
        }
    }

    @Override
    protected void setEnd(SOrder order) {
        // Ignores an order that was not handed out, so a repeated report changes nothing.
        if (order.status != STATUS_GO)
            return;
        order.status = STATUS_END;
        if (--waiting == 0) {
            // A sync block's curLine already sits past its end, so only a single order moves its
            // container on.
            if (cur.type != SYNC)
                cur.curLine++;
            status = STATUS_WAIT;
        }
    }
}
