// Stand-in for FTB Teams' API: the team manager is loaded by the host when the server starts, and unloaded when it stops.
package dev.ftb.mods.ftbteams.api;

import java.util.List;

public final class FTBTeamsAPI {

    private static final FTBTeamsAPI API = new FTBTeamsAPI();

    private TeamManager manager;

    public static FTBTeamsAPI api() {
        return API;
    }

    public boolean isManagerLoaded() {
        return manager != null;
    }

    public TeamManager getManager() {
        return manager;
    }

    public void loadManager(Team... teams) {
        manager = new TeamManager(List.of(teams));
    }

    public void unloadManager() {
        manager = null;
    }
}
