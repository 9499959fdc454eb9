/*
 * Appends one line to an item tooltip giving the local player's energy sword scale factor to two
 * decimals; when there is no client player, the list is left unchanged.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.item.EnergySwordItem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class EnergySwordTooltip {
    public static void addScaleTooltip(List<Component> tooltip) {
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            float scale = EnergySwordItem.getScaleFactor(player);
            // The default locale formats the value, so 1.5 shows as "1.50" or "1,50".
            tooltip.add(Component.translatable(
                "tooltip.annihilator_type_a.scale_factor",
                String.format("%.2f", scale)
            ));
        }
    }
}
