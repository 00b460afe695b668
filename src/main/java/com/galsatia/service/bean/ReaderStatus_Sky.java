/*
 * Maps a fixed list layout to named reader signals, with no sub type check. Zones 0 to 3 are
 * tamper, force open, held open and aux, and relays 0 and 1 are lock and output. Every accessor
 * checks the list size first: a missing slot gives a default status, no change or null.
 */
package com.galsatia.service.bean;

public class ReaderStatus_Sky extends ReaderStatus {

	private static final long serialVersionUID = -1768715027782598690L;

	@Override
	public int getTamper() {
        // With an empty zone list, tamper reads as disalarm, which is also the starting status of
        // a ZoneStatus.
        if (zones.size() > 0) {
            ZoneStatus zone = zones.get(0);
            return zone.getStatus();
        }
        return ZoneStatus.STATUS_ZONEDISALARM ;
	}

	@Override
	public void setTamper(int status) {
        if (zones.size() > 0) {
            ZoneStatus zone = zones.get(0);
            zone.setStatus(status);
        }
	}

    @Override
    public ZoneStatus getTamperZone() {
        if (zones.size() > 0)
            return zones.get(0);
        return null;
    }

    public int getForceOpen(){
        if (zones.size() > 1) {
            ZoneStatus z = zones.get(1);
            return z.getStatus();
        }
        return ZoneStatus.STATUS_ZONEDISALARM;
    }

    /**
     * Changes the shared ZoneStatus in place, so the new status is also seen through
     * getForceOpenZone.
     */
    public void setForceOpen(int status){
        ZoneStatus z = null;
        if (zones.size() > 1) {
            z = zones.get(1);
            z.setStatus(status);
        }
    }
    public ZoneStatus getForceOpenZone(){
        if (zones.size() > 1) {
            return zones.get(1);
        }
        return null;
    }


    public int getHeldOpen(){
        if (zones.size() > 2) {
            ZoneStatus z = zones.get(2);
            return z.getStatus();
        }
        return ZoneStatus.STATUS_ZONEDISALARM;
    }
    public void setHeldOpen(int status){
        if (zones.size() > 2) {
            ZoneStatus z = zones.get(2);
            z.setStatus(status);
        }
    }

    public ZoneStatus getHeldOpenZone(){
        if (zones.size() > 2) {
            return zones.get(2);
        }
        return null;
    }

    /**
     * Aux here is a zone at index 3 and is separate from the relay returned by getAuxRelay.
     */
    public int getAux() {
        if (zones.size() > 3) {
            ZoneStatus z = zones.get(3);
            return z.getStatus();
        }
        return ZoneStatus.STATUS_ZONEDISALARM;
    }
    public void setAux(int status) {
        if (zones.size() > 3) {
            ZoneStatus z = zones.get(3);
            z.setStatus(status);
        }
    }

    public ZoneStatus getAuxZone(){
        if (zones.size() > 3) {
            return zones.get(3);
        }
        return null;
    }

    /**
     * When no relay is loaded, the lock reads as closed, but a missing output relay reads as not
     * active.
     */
    public int getLock(){
        if (relays.size() > 0){
            RelayStatus r = relays.get(0);
            return r.getStatus();
        }
        return RelayStatus.STATUS_RELAYCLOSE;
    }

    public void setLock(int status){
        if (relays.size() > 0){
            RelayStatus r = relays.get(0);
            r.setStatus(status);
        }
    }
    public RelayStatus getLockRelay(){
        if (relays.size() > 0){
            return relays.get(0);
        }
        return null;
    }
    /**
     * The output relay at index 1 is the same object that getAuxRelay returns.
     */
    public int getOutput(){
        if (relays.size() > 1){
           RelayStatus r = relays.get(1);
           return r.getStatus();
        }
        return RelayStatus.STATUS_RELAYNOTACTIVE;
    }

    public void setOutput(int status){
        if (relays.size() > 1){
           RelayStatus r = relays.get(1);
           r.setStatus(status);
        }
    }

    public RelayStatus getAuxRelay(){
        if (relays.size() > 1){
            return relays.get(1);
         }
         return null;
    }

}
