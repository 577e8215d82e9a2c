// Stand-in for the economy mod's API: a wallet per player UUID for each server, so the mod can run here.
package com.reazip.economycraft.api.v1;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

public final class EconomyCraftApi {
    private static final Map<MinecraftServer, EconomyCraftApi> BY_SERVER = new WeakHashMap<>();

    private final Balances balances = new Balances();

    private EconomyCraftApi() {}

    public static synchronized EconomyCraftApi get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new EconomyCraftApi());
    }

    public Balances balances() { return balances; }

    public String formatMoney(long amount) { return String.format(Locale.ROOT, "$%,d", amount); }

    public static final class Balances {
        private final Map<UUID, Long> wallets = new ConcurrentHashMap<>();

        public long getBalance(UUID player) { return wallets.getOrDefault(player, 0L); }

        public synchronized BalanceMutationResult addMoney(UUID player, long amount, MutationSource source) {
            if (amount <= 0) return new BalanceMutationResult(false, getBalance(player));
            long balance = Math.addExact(getBalance(player), amount);
            wallets.put(player, balance);
            return new BalanceMutationResult(true, balance);
        }

        public synchronized BalanceMutationResult removeMoney(UUID player, long amount, MutationSource source) {
            long balance = getBalance(player);
            if (amount <= 0 || amount > balance) return new BalanceMutationResult(false, balance);
            wallets.put(player, balance - amount);
            return new BalanceMutationResult(true, balance - amount);
        }
    }
}
