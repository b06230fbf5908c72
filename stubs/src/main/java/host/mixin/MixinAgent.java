// Stand-in of the host (Minecraft 1.20.1 / Forge): the host's own part, so the mod builds and runs here; not the real host.
package host.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/** Java agent: applies the mod's mixins to the stand-in and the mod when their classes load, as Forge does. */
public final class MixinAgent {
    public static final String CONFIG = "altcore.mixins.json";
    private static final String[] TRANSFORMED = {"net/minecraft/", "com/mojang/", "net/minecraftforge/", "ru/telletia/altcore/"};
    private static IMixinTransformer transformer;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        // The side is fixed to client here, while under Forge Mixin takes it from the launch
        // target, so a dedicated server runs as SERVER.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        if (ClassLoader.getSystemClassLoader().getResource(CONFIG) != null) {
            Mixins.addConfiguration(CONFIG);
        } else {
            System.err.println("[host] " + CONFIG + " not found on the class path; no mixins applied");
        }
        HostMixinService service = (HostMixinService) MixinService.getService();
        service.gotoDefaultPhase();
        transformer = service.createTransformer();
        inst.addTransformer(new Transformer());
    }

    static boolean transformed(String internalName) {
        for (String prefix : TRANSFORMED) {
            if (internalName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (className == null || redefined != null) {
                return null;
            }
            if (!transformed(className)) {
                HostMixinService.LOADED.add(className);
                return null;
            }
            String name = className.replace('/', '.');
            try {
                byte[] out = transformer.transformClassBytes(name, name, bytes);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                // The JVM drops exceptions thrown here silently; make them visible.
                System.err.println("[host] mixin transformation of " + name + " failed: " + t);
                t.printStackTrace();
                return null;
            } finally {
                HostMixinService.LOADED.add(className);
            }
        }
    }
}
