/*
 * Drives a Robocode robot that spins its radar and, on each scan, leads the gun by the target's
 * lateral velocity, turns at a distance-based angle, moves when the target's energy drops, and
 * fires. Static fields carry direction, energy and velocity history between scans and rounds.
 */
package jk;

import robocode.AdvancedRobot;
import robocode.DeathEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;

public class Machete extends AdvancedRobot {

    // Distance movements
    static final double BEST_DISTANCE         = 250;
    static final double STEEPNESS             = 1.8;
    static final double STOP_AND_GO_DIST      = 37;

    static double move                        = STOP_AND_GO_DIST;
    static double lastEnergy;
    static boolean random;

    // Targeting
    static double lastVel, lastLastVel;



    @Override
    public void run() {
        setTurnRadarRight(Double.POSITIVE_INFINITY);

        while (true) { execute(); }
    }

    public void onScannedRobot(ScannedRobotEvent e) {
        double absBear      = getHeadingRadians() + e.getBearingRadians();
        double vel          = e.getVelocity() == 0.0 ? lastLastVel : e.getVelocity();       // Fall back to an older velocity when the target is stopped
        double relVelocity  = Math.sin(e.getHeadingRadians() - absBear)*vel;

        lastLastVel = lastVel;
        lastVel = e.getVelocity();

        setTurnGunRightRadians(Math.sin( relVelocity/14 + absBear - getGunHeadingRadians()));                        // Lateral velocity lead
        setTurnRightRadians(Math.tan(e.getBearingRadians() - move/STOP_AND_GO_DIST *(-0.000916814692820414*e.getDistance() + STEEPNESS)));   // Approach angle shrinks linearly with distance, perpendicular at BEST_DISTANCE

        // The assignment inside the comparison stores the new energy while testing for a drop: 100
        // then 97 gives 3 > 0, so the robot moves.
        if (lastEnergy - (lastEnergy = e.getEnergy()) > 0 || random){
            setAhead(move);
        }

        if (Math.random() < 30/e.getDistance() && random)  move = -move;  // Reverse more often at close range

        // Power is the smallest of 2, half the target's energy and a sixth of our own: target 3,
        // ours 60 gives 1.5.
        setFire(Math.min(Math.min(2,e.getEnergy()/2),getEnergy()/6));
        setTurnRadarLeft(getRadarTurnRemaining());                                  // Quick lock
    }

    public void onHitWall(HitWallEvent e) {
        move = -move;
    }

    public void onDeath(DeathEvent e){
        // Rounds count from zero, so only deaths in the first five rounds turn random mode on.
        if (getRoundNum()<5)
            random = true;
    }

}
