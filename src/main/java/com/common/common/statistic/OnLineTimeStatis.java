/*
 * Plain getter and setter beans for the online-time levels, with one list for phones and one for
 * pads; each EventItem pairs a minute threshold with the names of the events reported at it.
 */
package com.common.common.statistic;

import java.util.ArrayList;
import java.util.List;

/**
 * The online-time levels: for phones and for pads, the minutes at which each level's events are
 * reported.
 */
public class OnLineTimeStatis {
    private ArrayList<EventItem> phone;
    private ArrayList<EventItem> pad;

    public ArrayList<EventItem> getPhone() {
        return phone;
    }

    public void setPhone(ArrayList<EventItem> phone) {
        this.phone = phone;
    }

    public ArrayList<EventItem> getPad() {
        return pad;
    }

    public void setPad(ArrayList<EventItem> pad) {
        this.pad = pad;
    }

    public static class EventItem {
        private int minTime;
        private ArrayList<String> events;

        public int getMinTime() {
            return minTime;
        }

        public void setMinTime(int minTime) {
            this.minTime = minTime;
        }

        /**
         * Returns the stored list itself, typed as List, so a caller that changes it changes this
         * item's events.
         */
        public List<String> getEvents() {
            return events;
        }

        public void setEvents(ArrayList<String> events) {
            this.events = events;
        }
    }
}
