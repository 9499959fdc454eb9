/*
 * Generates item model files for the mod's two spawn eggs during data generation, naming each
 * model after its item's registry path and making each a child of the vanilla template_spawn_egg
 * model.
 */
package com.dalreno.annihilator_type_a.datagen;

import com.dalreno.annihilator_type_a.item.ModItems;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModItemModelsProvider extends ItemModelProvider {

    public ModItemModelsProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        // Models are written under the namespace passed here, and each egg's registry path is
        // resolved inside it.
        super(output, "annihilator_type_a", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        // 生成小型无人机刷怪蛋模型（Vanilla 风格 Spawn Egg）
        withExistingParent(ModItems.MINIATURE_UAV_EGG.getId().getPath(),
                mcLoc("item/template_spawn_egg"));
        
        // 生成 GN001 刷怪蛋模型
        withExistingParent(ModItems.GN001_EGG.getId().getPath(),
                mcLoc("item/template_spawn_egg"));
    }
}
