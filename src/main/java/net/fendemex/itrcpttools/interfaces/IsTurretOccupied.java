/*
 * Exposes whether a turret is occupied as one boolean query.
 */
package net.fendemex.itrcpttools.interfaces;

public interface IsTurretOccupied {
    boolean turretOccupied();

}
