package com.lanbeza.item;

import com.lanbeza.network.ModNetworking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * The listing item. Using it asks the server for the casino's machines; the answer opens the
 * listing screen.
 */
public class ListingItem extends class_1792 {
	public ListingItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		// Only the client sends the request; the server answers it in LanbeZa's receiver.
		if (world.field_9236) {
			ClientPlayNetworking.send(new ModNetworking.RequestListingC2S());
		}
		return class_1271.method_22427(user.method_5998(hand));
	}
}
