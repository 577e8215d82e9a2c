// Stand-in for the economy mod's API: the result of a balance change, so the mod can run here.
package com.reazip.economycraft.api.v1;

public record BalanceMutationResult(boolean successful, long newBalance) {
}
