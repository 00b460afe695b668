/*
 * Maps named reader signals (tamper, AC fail, battery fail, door contact, forced open, held open,
 * rex, lock and output) onto positions in the inherited zones and relays lists. The zone layout is
 * chosen by getObjectSubTypeId: sub type 1050 uses slots 0 to 6, while 1051 to 1054 use only slots
 * 0 to 3, for door contact, forced open, held open and rex. Each signal has three methods: a
 * status getter, a setter that writes the stored ZoneStatus in place, and a getter returning that
 * object, so all three views share one instance. If a slot is missing or the sub type is unknown,
 * status getters return a default, object getters return null and setters do nothing. Relays
 * ignore sub type: index 0 is the lock and index 1 the output.
 */
package com.galsatia.service.bean;

public class ReaderStatus_HID extends ReaderStatus {

	private static final long serialVersionUID = 2663384286048284110L;

	@Override
	public int getTamper() {

		// Starting from no alarm means a sub type without a tamper slot, or a 1050 reader whose
		// zone list is still empty, reads as not tampered instead of failing.
		int tamper = ZoneStatus.STATUS_ZONEDISALARM;

		// Only sub type 1050 has a tamper input, at zone index 0, and every other sub type reaches
		// the default.
		switch (this.getObjectSubTypeId()) {
		case 1050:
			if (zones.size() > 0) {
				ZoneStatus z = zones.get(0);
				tamper = z.getStatus();
			}
			break;
		default:
			break;
		}


		return tamper;
	}

	@Override
	public void setTamper(int status) {
		// The status is written to the ZoneStatus held in the list, so getTamper, getTamperZone
		// and getZone(0) all see the new value afterwards.
		switch (this.getObjectSubTypeId()) {
		case 1050:
			if (zones.size() > 0) {
				ZoneStatus z = zones.get(0);
				z.setStatus(status);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public ZoneStatus getTamperZone() {
		// Callers must check for null, which comes back whenever the slot is absent.
		ZoneStatus z = null;
		switch (this.getObjectSubTypeId()) {
		case 1050:
			if (zones.size() > 0) {
				z = zones.get(0);
			}
			break;
		default:
			break;
		}

		return z;
	}

	public int getAcFail() {
		// AC failure is 1050's index 1, so at least two zones are needed; with a list of size 1
		// the method keeps the no-alarm default.
		int acFail = ZoneStatus.STATUS_ZONEDISALARM;
		// There is no default branch, so all other sub types simply keep the initial value.
		switch (this.getObjectSubTypeId()) {
		case 1050:
			if (zones.size() > 1) {
				ZoneStatus z = zones.get(1);
				acFail = z.getStatus();
			}
			break;
		}

		return acFail;
	}

	public void setAcFail(int status) {
		switch (this.getObjectSubTypeId()) {
		case 1050:
			if (zones.size() > 1) {
				ZoneStatus z = zones.get(1);
				z.setStatus(status);
			}
			break;
		}
	}

    public ZoneStatus getAcFailZone(){
        ZoneStatus z = null;
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 1) {
                z = zones.get(1);
            }
            break;
        default:
           break;
        }
        return z;
    }

	public int getBatteryFail() {
		// Battery failure is 1050's index 2, which needs at least three zones.
		int batteryFail = ZoneStatus.STATUS_ZONEDISALARM;
		switch (this.getObjectSubTypeId()) {
		case 1050:
			if (zones.size() > 2) {
				ZoneStatus z = zones.get(2);
				batteryFail = z.getStatus();
			}
			break;
		}

		return batteryFail;
	}

	public void setBatteryFail(int status) {
		switch (this.getObjectSubTypeId()) {
		case 1050:
			if (zones.size() > 2) {
				ZoneStatus z = zones.get(2);
				z.setStatus(status);
			}
			break;
		}
	}
	 public ZoneStatus getBatteryZone(){
	        ZoneStatus z = null;
	        switch (this.getObjectSubTypeId()) {
	        case 1050:
	            if (zones.size() > 2) {
                z = zones.get(2);
	            }
	            break;
	        default:
	           break;
	        }
	        return z;
	    }

    public int getDoorContact() {
        int doorContact = ZoneStatus.STATUS_ZONEDISALARM;
        // Door contact is the first signal whose position depends on sub type. It is index 3 on
        // 1050 and index 0 on 1051 to 1054, because those layouts lack the three slots for tamper,
        // AC fail and battery fail.
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 3) {
                ZoneStatus z = zones.get(3);
                doorContact = z.getStatus();
            }
            break;
       case 1051:
       case 1052:
       case 1053:
       case 1054:
           if (zones.size() > 0) {
               ZoneStatus z = zones.get(0);
               doorContact = z.getStatus();
           }
           break;

       default:
           break;
        }

        return doorContact;
    }

    public void setDoorContact(int status) {
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 3) {
                ZoneStatus z = zones.get(3);
                z.setStatus(status);
            }
            break;
       case 1051:
       case 1052:
       case 1053:
       case 1054:
           if (zones.size() > 0) {
               ZoneStatus z = zones.get(0);
               z.setStatus(status);
           }
           break;

            default:
                break;
        }
    }
    public ZoneStatus getDoorContactZone(){
        ZoneStatus z = null;
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 3) {
                z = zones.get(3);
            }
            break;
       case 1051:
       case 1052:
       case 1053:
       case 1054:
             if (zones.size() > 0) {
                 z = zones.get(0);
             }
             break;

            default:
               break;
        }
        return z;
    }

	public int getForceOpen() {
		int forceOpen = ZoneStatus.STATUS_ZONEDISALARM;
		// Forced open keeps the same three-slot shift: index 4 on 1050 and index 1 otherwise. For
		// example, a 1052 reader with two zones passes 2 > 1 and reads zones.get(1).
		switch (this.getObjectSubTypeId()) {
		case 1050:
			if (zones.size() > 4) {
				ZoneStatus z = zones.get(4);
				forceOpen = z.getStatus();
			}
			break;
		case 1051:
		case 1052:
		case 1053:
		case 1054:
	          if (zones.size() > 1) {
	              ZoneStatus z = zones.get(1);
	              forceOpen = z.getStatus();
	          }
	          break;
		}

		return forceOpen;
	}

	public void setForceOpen(int status) {
		switch (this.getObjectSubTypeId()) {
		case 1050:
			if (zones.size() > 4) {
				ZoneStatus z = zones.get(4);
				z.setStatus(status);
			}
			break;
		case 1051:
		case 1052:
		case 1053:
		case 1054:
            if (zones.size() > 1) {
                ZoneStatus z = zones.get(1);
                z.setStatus(status);
            }
            break;
		}
	}
    public ZoneStatus getForceOpenZone(){
        ZoneStatus z = null;
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 4) {
                z = zones.get(4);
            }
            break;
       case 1051:
       case 1052:
       case 1053:
       case 1054:
            if (zones.size() > 1) {
               z = zones.get(1);
            }
            break;
        }
        return z;
    }

    public int getHeldOpen() {
        int heldOpen = ZoneStatus.STATUS_ZONEDISALARM;
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 5) {
                ZoneStatus z = zones.get(5);
                heldOpen = z.getStatus();
            }
            break;
       case 1051:
       case 1052:
       case 1053:
       case 1054:
            if (zones.size() > 2) {
                ZoneStatus z = zones.get(2);
                heldOpen = z.getStatus();
            }
            break;

        }

        return heldOpen;
    }

    public void setHeldOpen(int status) {
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 5) {
                ZoneStatus z = zones.get(5);
                z.setStatus(status);
            }
            break;
      case 1051:
      case 1052:
      case 1053:
      case 1054:
            if (zones.size() > 2) {
               ZoneStatus z = zones.get(2);
               z.setStatus(status);
            }
           break;
        }
    }


    public ZoneStatus getHeldOpenZone(){
        ZoneStatus z = null;
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 5) {
              z = zones.get(5);
            }
            break;
        case 1051:
        case 1052:
        case 1053:
        case 1054:
             if (zones.size() > 2) {
                 z = zones.get(2);
             }
             break;
        }
        return z;
    }

    public int getRex() {
        int rex = ZoneStatus.STATUS_ZONEDISALARM;
        // Rex is the last slot in both layouts, index 6 on 1050 and index 3 on 1051 to 1054, so it
        // needs seven zones on 1050 and four on the others.
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 6) {
                ZoneStatus z = zones.get(6);
                rex = z.getStatus();
            }
            break;
       case 1051:
       case 1052:
       case 1053:
       case 1054:
           if (zones.size() > 3) {
              ZoneStatus z = zones.get(3);
              rex = z.getStatus();
           }
          break;
       }

        return rex;
    }

    public void setRex(int status) {
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 6) {
                ZoneStatus z = zones.get(6);
                z.setStatus(status);
            }
            break;
      case 1051:
      case 1052:
      case 1053:
      case 1054:
            if (zones.size() > 3) {
               ZoneStatus z = zones.get(3);
               z.setStatus(status);
            }
           break;
        }
    }

    public ZoneStatus getRexZone(){
        ZoneStatus z = null;
        switch (this.getObjectSubTypeId()) {
        case 1050:
            if (zones.size() > 6) {
                z = zones.get(6);
            }
            break;
       case 1051:
       case 1052:
       case 1053:
       case 1054:
             if (zones.size() > 3) {
                z = zones.get(3);
             }
             break;
        }
        return z;
    }

    public int getLock(){
        // The lock is relays index 0 for every sub type; with no relays the method reports
        // STATUS_RELAYNOTACTIVE.
        RelayStatus r = null;
        if (relays.size() > 0){
            r = relays.get(0);
            return r.getStatus();
        }
        return RelayStatus.STATUS_RELAYNOTACTIVE;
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
    public int getOutput(){
        // The output is relays index 1 and needs at least two relays; getAuxRelay returns this
        // same RelayStatus object.
        RelayStatus r = null;
        if (relays.size() > 1){
           r = relays.get(1);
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

    @Override
    public ZoneStatus getZone(int address) {
        // Addresses are counted in the 1050 layout. On 1051 to 1054, address 3 reaches
        // zones.get(0), the door contact, and address 6 reaches zones.get(3), the rex slot, which
        // are the same addresses 1050 uses for those signals.
        switch (this.getObjectSubTypeId()){
        case 1050:
            // On 1050 the address is the list index, so getZone(4) returns the same object as
            // getForceOpenZone.
            if (zones.size() > address)
                return zones.get(address);
        break;
        // these sub types keep their zone list 3 positions below the address
        case 1051:
        case 1052:
        case 1053:
        case 1054:
            // An address below 3 has no slot on these sub types.
            if (address >= 3 && zones.size() > address - 3)
                return zones.get(address - 3);
        break;

        }
        return null;
    }

    @Override
    public void setZone(int address, int status) {
        // The address is translated the same way as in getZone, so getZone(a) reads back what
        // setZone(a, s) wrote whenever the slot exists.
        switch (this.getObjectSubTypeId()){
        case 1050:
            if (zones.size() > address){
               ZoneStatus z = zones.get(address);
               z.setStatus(status);
            }
        break;
        case 1051:
        case 1052:
        case 1053:
        case 1054:
            if (address >= 3 && zones.size() > address - 3){
                ZoneStatus z = zones.get(address - 3);
                z.setStatus(status);
            }
        break;
        }
    }

    @Override
    public RelayStatus getRelay(int address) {
        // Relay addresses are plain list indices, so getRelay(0) is the lock relay and getRelay(1)
        // the output relay.
        if (relays.size() > address)
           return relays.get(address);

        return null;
    }

    @Override
    public void setRelay(int address, int status) {
        // The status is written in place, as in setLock and setOutput; an address at or beyond the
        // list size changes nothing.
        if (relays.size() > address){
            RelayStatus r = relays.get(address);
            r.setStatus(status);
         }

    }
}
