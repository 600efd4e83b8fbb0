/*
 * Stand-in for the host server's ExpirationInfo (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.component;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * When a component's data expires: its own date and the entries added to it.
 */
public class ExpirationInfo {

    private final String name;
    private final Date date;
    private boolean expirationFatal = true;
    private final List<ExpirationInfo> infos = new ArrayList<ExpirationInfo>();

    public ExpirationInfo(String name) {
        this(name, null);
    }

    public ExpirationInfo(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    public void setExpirationFatal(boolean expirationFatal) {
        this.expirationFatal = expirationFatal;
    }

    public void add(ExpirationInfo info) {
        infos.add(info);
    }

    public ExpirationInfo[] getExpirationInfo() {
        return infos.toArray(new ExpirationInfo[0]);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name);
        if (date != null) {
            text.append(" expires ").append(new SimpleDateFormat("yyyy-MM-dd").format(date)).append(expirationFatal ? " (fatal)" : "");
        }
        for (ExpirationInfo info : infos) {
            text.append("\n  ").append(info);
        }
        return text.toString();
    }
}
