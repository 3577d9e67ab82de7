/*
 * Mod entry point whose constructor registers a single DecayTicker on the Forge event bus, so
 * gauge decay runs on server ticks.
 */
package fr.selvatec.confluencelib;

import fr.selvatec.confluencelib.internal.DecayTicker;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod(ConfluenceLib.MODID)
public class ConfluenceLib {

    public static final String MODID = "confluencelib";

    public ConfluenceLib() {
        MinecraftForge.EVENT_BUS.register(new DecayTicker());
    }
}
