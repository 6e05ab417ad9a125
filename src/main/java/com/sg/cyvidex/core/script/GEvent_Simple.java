package com.sg.cyvidex.core.script;

/**
 * A flat list of orders run one after another. run hands out the next order (status GO) and waits
 * until setEnd reports it done; setBool/setInt/setString orders are carried out at once.
 */
class GEvent_Simple extends GEvent {

    private int status;

    GEvent_Simple(String id) {
        super(id);
    }

    /** Carries out a variable order; false for an order the event's owner has to run. */
    static boolean setVar(SOrder order) {
        String command = order.getCommand();
        if (!command.equals(E_SET_BOOL) && !command.equals(E_SET_INT) && !command.equals(E_SET_STRING))
            return false;
        GParser.setVar(order.order[1], order.getString(1));
        return true;
    }

    @Override
    void init(SData data) {
        for (String[] order : data.getOrders())
            root.addOrder(STATUS_READY, order);
        reset();
    }

    @Override
    public void reset() {
        root.init();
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

    @Override
    protected void run() {
        while (status != STATUS_END && status != STATUS_GO) {
            if (root.curLine > root.lastLine()) {
                status = STATUS_END;
                if (isAutoReset())
                    reset();
                return;
            }
            SOrder order = (SOrder) root.getOrder(root.curLine);
            if (setVar(order)) {
                order.status = STATUS_END;
                root.curLine++;
            } else {
                order.status = STATUS_GO;
                status = STATUS_GO;
            }
        }
    }

    @Override
    protected void setEnd(SOrder order) {
        if (order.status != STATUS_GO)
            return;
        order.status = STATUS_END;
        root.curLine++;
        status = STATUS_WAIT;
    }
}
