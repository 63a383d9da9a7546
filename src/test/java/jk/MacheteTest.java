/*
 * Tests a robot's movement through a fake peer that records every setMove argument, plus one full
 * ten-round battle against a sample robot run through the Robocode engine.
 */
package jk;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import robocode.BattleResults;
import robocode.ScannedRobotEvent;
import robocode.control.*;
import robocode.control.events.*;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

public class MacheteTest {
    List<Object> moves = new ArrayList<>();
    int round;
    Machete m = new Machete();

    @Before
    public void reset() {
        // These fields are static and carry over between tests, so each test starts with them
        // reset here.
        Machete.move = Machete.STOP_AND_GO_DIST;
        Machete.lastEnergy = 0;
        Machete.random = false;
        m.setPeer((IAdvancedRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IAdvancedRobotPeer.class}, (proxy, method, args) -> {
            if (method.getName().equals("setMove")) moves.add(args[0]);
            Class<?> type = method.getReturnType();
            // Int-returning calls answer with the field round, doubles with 0.0, and anything else
            // with null.
            return type == int.class ? (Object) round : type == double.class ? 0.0 : null;
        }));
    }

    void scan(double energy) {
        m.onScannedRobot(new ScannedRobotEvent("e", energy, 0, 250, 0, 0, false));
    }

    @Test
    public void winsRealBattle() {
        RobocodeEngine engine = new RobocodeEngine(new File("target/robocode"));
        // The one-element array lets the listener hand the results back out.
        BattleResults[][] out = new BattleResults[1][];
        engine.addBattleListener(new BattleAdaptor() {
            public void onBattleCompleted(BattleCompletedEvent e) { out[0] = e.getSortedResults(); }
        });
        // Passing true makes runBattle block until the battle ends.
        engine.runBattle(new BattleSpecification(10, new BattlefieldSpecification(),
                engine.getLocalRepository("jk.Machete*,sample.Crazy")), true);
        engine.close();
        // Sorted results put the winner first.
        assertEquals("jk.Machete*", out[0][0].getTeamLeaderName());
        assertTrue(out[0][0].getBulletDamage() > 0);
    }

    @Test
    public void movesOnEnergyDropAndReversesOffWalls() {
        scan(100);
        scan(100);
        // Only the drop from 100 to 98 should trigger a move; the wall hit then flips its sign.
        scan(98);
        m.onHitWall(null);
        scan(96);
        assertEquals(List.of(37.0, -37.0), moves);
    }

    @Test
    public void deathInFirstFiveRoundsSwitchesRandomOn() {
        round = 5;
        m.onDeath(null);
        scan(100);
        assertTrue(moves.isEmpty());
        // A death in round 4 is expected to switch random movement on, so even an unchanged energy
        // produces a move.
        round = 4;
        m.onDeath(null);
        scan(100);
        assertEquals(1, moves.size());
    }
}
