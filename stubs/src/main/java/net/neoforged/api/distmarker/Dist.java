// Stand-in for NeoForge's Dist: which kind of program runs, a client or a dedicated server.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
