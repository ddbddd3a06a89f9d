/*
 * Gson target for the webinars reply, holding the list read from the "webinars" key.
 */
package com.qs2.businessmanager.events_webinars;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpcomingWebinarsResponse
{
    @SerializedName("webinars")
    private List<UpcomingWebinar> webinars;
    
    public UpcomingWebinarsResponse() {}
    
    public List<UpcomingWebinar> getWebinars()
    {
        return webinars;
    }
    
    public void setWebinars(List<UpcomingWebinar> webinars)
    {
        this.webinars = webinars;
    }
}
