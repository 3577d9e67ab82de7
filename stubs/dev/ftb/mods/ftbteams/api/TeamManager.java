// Stand-in for FTB Teams' TeamManager: the teams of the running server.
package dev.ftb.mods.ftbteams.api;

import java.util.Collection;
import java.util.List;

public final class TeamManager {

    private final List<Team> teams;

    TeamManager(List<Team> teams) {
        this.teams = teams;
    }

    public Collection<Team> getTeams() {
        return teams;
    }
}
