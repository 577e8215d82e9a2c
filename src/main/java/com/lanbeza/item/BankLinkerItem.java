package com.lanbeza.item;

import com.lanbeza.block.BankBlockEntity;
import com.lanbeza.block.LinkableMachine;
import com.lanbeza.block.TallGamblingBlock;
import com.lanbeza.registry.ModBlocks;
import com.lanbeza.team.CasinoPermission;
import com.lanbeza.team.CasinoTeamManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * The linker tool.
 *
 * 1. Right-click a bank to CHARGE the linker with that bank's position.
 * 2. Right-click a gambling machine to link it to that bank.
 *
 * The charged bank is stored in the stack's custom data component, so it survives
 * between right-clicks. Linking consumes one linker but does NOT consume machines
 * or banks - a bank can be linked many times. An operator-level player is exempt
 * from the machine-placer check.
 */
public class BankLinkerItem extends class_1792 {
	private static final String KEY_BANK_POS = "lanbeza_bank_pos";

	public BankLinkerItem(class_1792.class_1793 settings) {
		super(settings);
	}

	public static boolean isCharged(class_1799 stack) {
		return getChargedBankPos(stack).isPresent();
	}

	public static Optional<class_2338> getChargedBankPos(class_1799 stack) {
		class_9279 data = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = data.method_57461();
		// A missing key and an array whose length is not 3 both read as uncharged, so malformed
		// data never yields a position.
		if (!nbt.method_10545(KEY_BANK_POS)) {
			return Optional.empty();
		}
		int[] arr = nbt.method_10561(KEY_BANK_POS);
		if (arr.length != 3) {
			return Optional.empty();
		}
		return Optional.of(new class_2338(arr[0], arr[1], arr[2]));
	}

	private static class_1799 charge(class_1799 stack, class_2338 bankPos) {
		class_1799 charged = stack.method_46651(1);
		// A new compound holding only KEY_BANK_POS, so charging again replaces any previously
		// charged bank.
		class_2487 nbt = new class_2487();
		nbt.method_10539(KEY_BANK_POS, new int[] { bankPos.method_10263(), bankPos.method_10264(), bankPos.method_10260() });
		charged.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		return charged;
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1937 world = context.method_8045();
		class_2338 pos = context.method_8037();
		class_2680 state = world.method_8320(pos);
		class_1799 stack = context.method_8041();
		class_1657 player = context.method_8036();

		// Clicking a BANK charges the linker. Requires Link Machine permission
		// on the bank's casino.
		if (state.method_27852(ModBlocks.BANK)) {
			class_2338 bankPos = TallGamblingBlock.lowerPos(state, pos);
			if (world.field_9236) {
				return class_1269.field_5812;
			}
			// requester is null when there is no player, and the permission check is then made
			// with a null requester.
			UUID requester = player == null ? null : player.method_5667();
			class_2586 be = world.method_8321(bankPos);
			if (!(be instanceof BankBlockEntity bank)
					|| !CasinoTeamManager.hasPermission(bank.getOwnerUuid(), requester, CasinoPermission.LINK_MACHINE)) {
				if (player != null) {
					player.method_7353(class_2561.method_43471("message.lanbeza.not_your_bank"), true);
				}
				// The charge is written only after the permission check passes; on refusal the
				// held stack is left as it was.
				return class_1269.field_5814;
			}
			class_1799 chargedStack = charge(stack, bankPos.method_10062());
			if (player != null) {
				player.method_6122(context.method_20287(), chargedStack);
				player.method_7353(class_2561.method_43471("message.lanbeza.linker_charged"), true);
			}
			world.method_8396(null, bankPos, class_3417.field_26980, class_3419.field_15248, 0.8f, 1.6f);
			return class_1269.field_5812;
		}

		// Otherwise must click a machine - then try to link it to the charged bank.
		if (!(state.method_27852(ModBlocks.SLOT_MACHINE) || state.method_27852(ModBlocks.ROULETTE)
				|| state.method_27852(ModBlocks.DICE) || state.method_27852(ModBlocks.BLACKJACK))) {
			// Blocks other than a bank or the four machines return field_5811 with no message,
			// unlike the refusals below.
			return class_1269.field_5811;
		}
		class_2338 machinePos = TallGamblingBlock.lowerPos(state, pos);

		Optional<class_2338> chargedBank = getChargedBankPos(stack);
		if (chargedBank.isEmpty()) {
			// The uncharged message comes before the field_9236 return below, so this branch
			// guards the message itself.
			if (player != null && !world.field_9236) {
				player.method_7353(class_2561.method_43471("message.lanbeza.linker_not_charged"), true);
			}
			return class_1269.field_5814;
		}

		if (world.field_9236) {
			return class_1269.field_5812;
		}

		// Linking rules: whoever holds Link Machine on the CASINO may link, AND the
		// machine must have been PLACED by them (or have no recorded placer). An
		// operator-level player is exempt from the placer check only.
		UUID requester = player != null ? player.method_5667() : null;
		class_2586 be = world.method_8321(machinePos);
		if (!(be instanceof LinkableMachine machine)) {
			return class_1269.field_5811;
		}
		// An already linked machine is refused before the charged bank is even looked up.
		if (machine.isLinked()) {
			if (player != null) {
				player.method_7353(class_2561.method_43471("message.lanbeza.already_linked"), true);
			}
			return class_1269.field_5814;
		}
		// The charged position is checked again at link time, since the block there may have
		// changed after charging.
		if (!(world.method_8321(chargedBank.get()) instanceof BankBlockEntity bank)) {
			if (player != null) {
				player.method_7353(class_2561.method_43471("message.lanbeza.not_your_bank"), true);
			}
			return class_1269.field_5814;
		}
		// The casino owner is taken from the bank now, not from when the linker was charged.
		UUID casinoOwner = bank.getOwnerUuid();
		boolean canLink = CasinoTeamManager.hasPermission(casinoOwner, requester, CasinoPermission.LINK_MACHINE);
		UUID placer = machine.getPlacerUuid();
		boolean isOp = player instanceof class_3222 sp && sp.method_5687(2);
		// The operator exemption covers only the placer check; canLink must still hold.
		boolean placedByRequester = isOp || placer == null || placer.equals(requester);
		if (!canLink || !placedByRequester) {
			if (player != null) {
				player.method_7353(class_2561.method_43471("message.lanbeza.not_machine_placer"), true);
			}
			return class_1269.field_5814;
		}
		// The linker is used up only after a successful link; every refusal keeps it and its
		// charge.
		machine.link(chargedBank.get(), casinoOwner);
		stack.method_7934(1); // one-use
		if (player != null) {
			player.method_7353(class_2561.method_43471("message.lanbeza.machine_linked"), true);
		}
		world.method_8396(null, machinePos, class_3417.field_14703, class_3419.field_15248, 0.6f, 1.8f);
		return class_1269.field_5812;
	}
}
