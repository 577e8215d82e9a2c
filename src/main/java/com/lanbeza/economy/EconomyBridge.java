package com.lanbeza.economy;

import com.reazip.economycraft.api.v1.BalanceMutationResult;
import com.reazip.economycraft.api.v1.EconomyCraftApi;
import com.reazip.economycraft.api.v1.MutationSource;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * All interaction with economycraft for the bank.
 *
 * Balances are read and changed only through economycraft's public API
 * (EconomyCraftApi.get(server)); getBalance() reads a long directly.
 */
public final class EconomyBridge {
	private EconomyBridge() {}

	/** Attribution sources passed along with each balance mutation. */
	private static final MutationSource DEPOSIT_SOURCE = MutationSource.of("lanbeza:bank_deposit");
	/**
	 * A deposit removes money from the economy and a withdraw adds it, so each direction is
	 * attributed to its own source.
	 */
	private static final MutationSource WITHDRAW_SOURCE = MutationSource.of("lanbeza:bank_withdraw");

	private static EconomyCraftApi api(MinecraftServer server) {
		return EconomyCraftApi.get(server);
	}

	/**
	 * Read through economycraft on every call; no balance is cached in this class.
	 */
	public static long getEconomyBalance(MinecraftServer server, UUID playerId) {
		return api(server).balances().getBalance(playerId);
	}

	/** Removes {@code amount} from the player's economy balance (deposit). */
	public static boolean takeFromEconomy(MinecraftServer server, UUID playerId, long amount) {
		// Zero or negative amounts never reach the API, so false means either an invalid amount or
		// a refused mutation.
		if (amount <= 0) {
			return false;
		}
		BalanceMutationResult result = api(server).balances().removeMoney(playerId, amount, DEPOSIT_SOURCE);
		return result.successful();
	}

	/** Adds {@code amount} to the player's economy balance (withdraw). */
	public static boolean giveToEconomy(MinecraftServer server, UUID playerId, long amount) {
		if (amount <= 0) {
			return false;
		}
		BalanceMutationResult result = api(server).balances().addMoney(playerId, amount, WITHDRAW_SOURCE);
		return result.successful();
	}

	public static String formatMoney(MinecraftServer server, long amount) {
		return api(server).formatMoney(amount);
	}
}
