// Stand-in for the economy mod's API: the source a balance change is attributed to, so the mod can run here.
package com.reazip.economycraft.api.v1;

public record MutationSource(String id) {
    public static MutationSource of(String id) { return new MutationSource(id); }
}
