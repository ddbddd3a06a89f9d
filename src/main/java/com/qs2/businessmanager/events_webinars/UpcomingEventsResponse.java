/*
 * Gson target for the events reply: the event list plus the two counts that arrive with it, each
 * read from the JSON key named in its annotation.
 */
package com.qs2.businessmanager.events_webinars;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpcomingEventsResponse
{
    @SerializedName("events")
    private List<UpcomingEvent> events;
    
    @SerializedName("total_count")
    private int total_count;
    
    @SerializedName("scoped_count")
    private int scoped_count;
    
    /**
     * Gson builds the object with this no-argument constructor and then fills the fields from the
     * JSON.
     */
    public UpcomingEventsResponse() {}
    
    public List<UpcomingEvent> getEvents()
    {
        return events;
    }
    
    public void setEvents(List<UpcomingEvent> events)
    {
        this.events = events;
    }

    public int getTotal_count()
    {
        return total_count;
    }

    public void setTotal_count(int total_count)
    {
        this.total_count = total_count;
    }

    public int getScoped_count()
    {
        return scoped_count;
    }

    public void setScoped_count(int scoped_count)
    {
        this.scoped_count = scoped_count;
    }
}
