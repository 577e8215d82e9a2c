/*
 * Wires the casino mod into the server at startup. It registers blocks, block entities, items and
 * payload types, adds a /casino command, and installs one receiver per client-to-server payload.
 * Each receiver moves its work onto the server thread with context.server().execute, then passes
 * the payload's fields unchanged to a static handler on a block class, MachineRegistry or
 * CasinoTeamNetworkHandler. Any validation of those fields happens inside the handlers. The two
 * odds receivers choose their handler from the type of block entity found at the sent position.
 */
package com.lanbeza;

import com.lanbeza.block.BankBlock;
import com.lanbeza.block.BlackjackBlock;
import com.lanbeza.block.BlackjackBlockEntity;
import com.lanbeza.block.DiceBlock;
import com.lanbeza.block.DiceBlockEntity;
import com.lanbeza.block.RouletteBlock;
import com.lanbeza.block.RouletteBlockEntity;
import com.lanbeza.block.SlotMachineBlock;
import com.lanbeza.block.SlotMachineBlockEntity;
import com.lanbeza.network.CasinoTeamNetworkHandler;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.MachineRegistry;
import com.lanbeza.registry.ModBlockEntities;
import com.lanbeza.registry.ModBlocks;
import com.lanbeza.registry.ModItems;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2586;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric entrypoint: the loader calls onInitialize once, and every registration below happens
 * inside that single call.
 */
public class LanbeZa implements ModInitializer {

    /**
     * Also names LOGGER, so the mod's log lines are tagged with this id.
     */
    public static final String MOD_ID = "lanbeza";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("LanbeZa: loading, plugging into EconomyCraft's API...");

        // The four init calls run before the command and every receiver are registered, so the
        // payload types whose IDs the receivers use below are already known.
        ModBlocks.init();
        ModBlockEntities.init();
        ModItems.init();
        ModNetworking.registerPayloadTypes();

        // /casino command gives you the team management gui
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Registers a literal "casino" command with no arguments. Running it only sends
            // OpenCasinoTeamS2C to the executing player; no team data is read or changed here.
            dispatcher.register(class_2170.method_9247("casino")
                .executes(ctx -> {
                    ServerPlayNetworking.send(
                        ctx.getSource().method_9207(),
                        new ModNetworking.OpenCasinoTeamS2C()
                    );
                    // Brigadier takes the returned int as the command result; 1 reports one
                    // successful run.
                    return 1;
                })
            );
        });

        // depending on the packet, different actions are performed
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.BankActionC2S.ID, (payload, context) -> {
            // Receivers are invoked off the server thread, so world and player state are only
            // touched inside this deferred task. The same pattern repeats in every receiver below.
            context.server().execute(() -> {
                // The world passed is the player's current one, so bankPos is resolved in whatever
                // dimension the player is in when the packet arrives.
                BankBlock.handleBankAction(
                    context.player(), context.player().method_37908(),
                    payload.bankPos(), payload.action(), payload.amount()
                );
            });
        });

        // Same shape as the bank receiver: position and bet go straight to the slot machine
        // handler.
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.SpinC2S.ID, (payload, context) -> {
            context.server().execute(() -> {
                SlotMachineBlock.handleSpin(
                    context.player(), context.player().method_37908(),
                    payload.machinePos(), payload.betAmount()
                );
            });
        });

        // Roulette needs both a bet type and a chosen number. How they combine is decided in
        // RouletteBlock.handleBet.
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.RouletteBetC2S.ID, (payload, context) -> {
            context.server().execute(() -> {
                RouletteBlock.handleBet(
                    context.player(), context.player().method_37908(),
                    payload.machinePos(),
                    payload.betType(), payload.chosenNumber(), payload.betAmount()
                );
            });
        });

        // guess and betAmount are forwarded as sent.
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.DiceBetC2S.ID, (payload, context) -> {
            context.server().execute(() -> {
                DiceBlock.handleBet(
                    context.player(), context.player().method_37908(),
                    payload.machinePos(),
                    payload.guess(), payload.betAmount()
                );
            });
        });

        // One payload type carries every blackjack action, told apart by the action code.
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.BlackjackActionC2S.ID, (payload, context) -> {
            context.server().execute(() -> {
                // Action 3 is sent when the player closes the table's screen.
                if (payload.action() == 3) {
                    BlackjackBlock.handleLeaveTable(context.player(), context.player().method_37908(), payload.machinePos());
                    // Returning here keeps a leave request from also reaching handleAction.
                    return;
                }
                BlackjackBlock.handleAction(
                    context.player(), context.player().method_37908(),
                    payload.machinePos(),
                    payload.action(), payload.betAmount()
                );
            });
        });

        // odds requests and updates are routed by the kind of machine at the position
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.RequestOddsC2S.ID, (payload, context) -> {
            context.server().execute(() -> {
                // The lookup uses the player's world, not a dimension from the payload, so a
                // machine in another dimension cannot be addressed.
                class_1937 world = context.player().method_37908();
                // If no block entity sits at the position, or it is of another type, none of the
                // branches match and the request is dropped without a reply.
                class_2586 be = world.method_8321(payload.machinePos());
                // For example, a position holding a DiceBlockEntity fails the first two checks and
                // goes to DiceBlock.handleRequestOdds.
                if (be instanceof SlotMachineBlockEntity) {
                    SlotMachineBlock.handleRequestOdds(context.player(), world, payload.machinePos());
                } else if (be instanceof RouletteBlockEntity) {
                    RouletteBlock.handleRequestOdds(context.player(), world, payload.machinePos());
                } else if (be instanceof DiceBlockEntity) {
                    DiceBlock.handleRequestOdds(context.player(), world, payload.machinePos());
                } else if (be instanceof BlackjackBlockEntity) {
                    BlackjackBlock.handleRequestOdds(context.player(), world, payload.machinePos());
                }
            });
        });

        // Routed exactly like the odds request. The weights array is handed over untouched, and
        // each machine class decides how many entries it expects and what they mean.
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.SetOddsC2S.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_1937 world = context.player().method_37908();
                class_2586 be = world.method_8321(payload.machinePos());
                if (be instanceof SlotMachineBlockEntity) {
                    SlotMachineBlock.handleSetOdds(context.player(), world, payload.machinePos(), payload.weights());
                } else if (be instanceof RouletteBlockEntity) {
                    RouletteBlock.handleSetOdds(context.player(), world, payload.machinePos(), payload.weights());
                } else if (be instanceof DiceBlockEntity) {
                    DiceBlock.handleSetOdds(context.player(), world, payload.machinePos(), payload.weights());
                } else if (be instanceof BlackjackBlockEntity) {
                    BlackjackBlock.handleSetOdds(context.player(), world, payload.machinePos(), payload.weights());
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.RequestListingC2S.ID, (payload, context) -> {
            // Builds and sends the machine listing to the requesting player only.
            context.server().execute(() -> MachineRegistry.sendListing(context.player()));
        });

        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.RequestHistoryC2S.ID, (payload, context) -> {
            // Unlike the odds receivers, this one takes both the position and the dimension from
            // the payload, so history can be asked for a machine outside the player's current
            // world.
            context.server().execute(() -> MachineRegistry.sendHistory(context.player(), payload.pos(), payload.dimension()));
        });

        // gambling teams
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.RequestCasinoTeamC2S.ID, (payload, context) -> {
            // Sends the requesting player the current state of their casino team.
            context.server().execute(() -> CasinoTeamNetworkHandler.sendSnapshot(context.player()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.CreateCasinoTeamC2S.ID, (payload, context) -> {
            // The requested name is passed as sent; name rules are enforced in handleCreate.
            context.server().execute(() -> CasinoTeamNetworkHandler.handleCreate(context.player(), payload.teamName()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.DisbandCasinoTeamC2S.ID, (payload, context) -> {
            // Disband and leave carry no fields, so they act on the sending player's own team.
            context.server().execute(() -> CasinoTeamNetworkHandler.handleDisband(context.player()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.LeaveCasinoTeamC2S.ID, (payload, context) -> {
            context.server().execute(() -> CasinoTeamNetworkHandler.handleLeave(context.player()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.InviteToCasinoTeamC2S.ID, (payload, context) -> {
            // The invite target is given by name, not by an id.
            context.server().execute(() -> CasinoTeamNetworkHandler.handleInvite(context.player(), payload.targetName()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.RespondCasinoInviteC2S.ID, (payload, context) -> {
            // accept selects between joining and declining the player's pending invite.
            context.server().execute(() -> CasinoTeamNetworkHandler.handleRespondInvite(context.player(), payload.accept()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.KickFromCasinoTeamC2S.ID, (payload, context) -> {
            // Kick and role assignment identify the affected member through payload.target().
            context.server().execute(() -> CasinoTeamNetworkHandler.handleKick(context.player(), payload.target()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.SetCasinoMemberRoleC2S.ID, (payload, context) -> {
            context.server().execute(() -> CasinoTeamNetworkHandler.handleSetMemberRole(context.player(), payload.target(), payload.roleId()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.CreateCasinoRoleC2S.ID, (payload, context) -> {
            // Creating a role takes only a name; its id comes from the team handler.
            context.server().execute(() -> CasinoTeamNetworkHandler.handleCreateRole(context.player(), payload.name()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.DeleteCasinoRoleC2S.ID, (payload, context) -> {
            // Roles are addressed by roleId for deletion and update.
            context.server().execute(() -> CasinoTeamNetworkHandler.handleDeleteRole(context.player(), payload.roleId()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.UpdateCasinoRoleC2S.ID, (payload, context) -> {
            // An update replaces the role's name and its permission mask in one request.
            context.server().execute(() -> CasinoTeamNetworkHandler.handleUpdateRole(context.player(), payload.roleId(), payload.newName(), payload.permissionMask()));
        });
    }
}
