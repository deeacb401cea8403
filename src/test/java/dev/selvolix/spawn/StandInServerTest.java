package dev.selvolix.spawn;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server in a temporary folder and loads the plug-in from target/classes; alex is an operator. */
abstract class StandInServerTest {

    /**
     * JUnit gives each test its own folder, so files never carry over between tests, but repeated
     * start calls in one test share it.
     */
    @TempDir
    File dir;
    Server server;
    Macw1usSpawn plugin;
    World world;
    Player alex;
    Player sam;

    /**
     * A null argument leaves that file as it is, which is how a second start keeps the spawns.yml
     * saved by the first. Each call replaces server, plugin, world and both players.
     */
    void start(String configYml, String spawnsYml) throws Exception {
        File data = new File(dir, "plugins/Macw1usSpawn");
        data.mkdirs();
        if (configYml != null) {
            Files.writeString(new File(data, "config.yml").toPath(), configYml);
        }
        if (spawnsYml != null) {
            Files.writeString(new File(data, "spawns.yml").toPath(), spawnsYml);
        }
        server = new Server(dir);
        // The plug-in has to be compiled into target/classes, with its plugin.yml, before these
        // tests run.
        plugin = (Macw1usSpawn) server.loadPlugin(new File("target/classes"));
        world = server.getWorld("world");
        alex = server.join("alex");
        alex.setOp(true);
        sam = server.join("sam");
    }

    Material type(int x, int y, int z) {
        return world.getBlockAt(x, y, z).getType();
    }

    /**
     * A player with no messages makes get(-1) throw, failing the test.
     */
    String last(Player player) {
        List<String> messages = player.getMessages();
        return messages.get(messages.size() - 1);
    }
}
