package com.galsatia.vertx;
import com.galsatia.vertx.bean.Elevator;
import com.galsatia.vertx.bean.ElevatorNew;
import com.galsatia.vertx.bean.IOLinkerRule;
import com.galsatia.vertx.bean.InterfaceBoard;
import com.galsatia.vertx.bean.InterfaceType;
import com.galsatia.vertx.bean.OutputGroup;
import com.galsatia.vertx.bean.PinReader;
import com.galsatia.vertx.bean.RS485Param;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.bean.SavedOutputs;
import com.galsatia.vertx.socket.SkySocketImpl;

/**
 * Each set* method below renders its beans as one text row per entry. It writes the rows to a
 * local file named after the last segment of the remote path plus "_" and the local socket
 * address, then hands that file to handler_fileMode together with a code-30 command naming the
 * full remote path.
 */
public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao
{
	private String tempPath = null;

	@Override
	public int setElevators(Elevator[] elevators)
	{
		int ret = 0;
		// A null array sends nothing and returns 0.
		if (null != elevators)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/Elevator" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < 1; i++)
			{
				sendData.append(elevators[i].getRdrId());
				sendData.append("     " + elevators[i].getStrikeTime());
				sendData.append("     " + elevators[i].getElevType());
				sendData.append("     " + elevators[i].getOffState());
				sendData.append("     " + elevators[i].getPollDelay());
				sendData.append("\n");

				if (elevators[i].getElevatorGroupCount() > 255)
				{
					// Clamps to 255 groups by writing the limit back into the caller's Elevator,
					// so the caller sees the changed count afterwards.
					elevators[i].setElevatorGroupCount(255);
				}
				for (int j = 0; j < elevators[i].getElevatorGroupCount(); j++)
				{
					sendData.append(elevators[i].getElevatorGroups(j).getId());
					sendData.append("     " + elevators[i].getElevatorGroups(j).getIId());
					sendData.append("     " + elevators[i].getElevatorGroups(j).getIAddr());
					for (int k = 0; k < elevators[i].getElevatorGroups(j).getRelayNums(); k++)
					{
						sendData.append("     " + elevators[i].getElevatorGroups(j).getRelayId(k));
					}
					sendData.append("\n");
				}
			}
			// local file: temp dir + config file name + "_" + local host address
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/Elevator"
					.substring("/mnt/apps/data/TaskConfig/Elevator".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	@Override
	public int setElevators1(ElevatorNew[] elevators)
	{
		int ret = 0;
		if (null != elevators)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/Elevator" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < elevators.length; i++)
			{
				if (null == elevators[i])
				{
					// The first null entry ends the list, and later entries are dropped.
					break;
				}
				// "r " marks an elevator reader row, and each "o " row that follows belongs to
				// that reader.
				sendData.append("r ");
				sendData.append("     " + elevators[i].getRdrId(i));
				sendData.append("     " + elevators[i].getStrikeTime(i));
				sendData.append("     " + elevators[i].getElevType(i));
				sendData.append("     " + elevators[i].getOffState(i));
				sendData.append("     " + elevators[i].getPollDelay(i));
				sendData.append("\n");

				if (elevators[i].getElevatorGroupCount() > 255)
				{
					// Caps the group rows at 255 and stores the cap back on the caller's object.
					elevators[i].setElevatorGroupCount(255);
				}
				for (int j = 0; j < elevators[i].getElevatorGroupCount(); j++)
				{
					// One "o " row per elevator group: its id, interface id and address, then one
					// column per relay.
					sendData.append("o ");
					sendData.append("     " + elevators[i].getElevatorGroups(j).getId());
					sendData.append("     " + elevators[i].getElevatorGroups(j).getIid());
					sendData.append("     " + elevators[i].getElevatorGroups(j).getiAddr());
					for (int k = 0; k < elevators[i].getElevatorGroups(j).getRelayNums(); k++)
					{
						sendData.append("     " + elevators[i].getElevatorGroups(j).getRelayId(k));
					}
					sendData.append("\n");
				}
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/Elevator"
					.substring("/mnt/apps/data/TaskConfig/Elevator".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	@Override
	public int setIOLinkerRules(IOLinkerRule[] ioLinkerRules)
	{
		int ret = 0;
		if (null != ioLinkerRules)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/IOLinkerRules" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < ioLinkerRules.length; i++)
			{

				if (null == ioLinkerRules[i])
				{
					// The array is read as null-terminated: the first null entry ends the list and
					// any entries after it are not sent.
					break;
				}
				// A left-hand type with no case here (5 or above 6) adds nothing, and the row then
				// starts directly with "=".
				switch (ioLinkerRules[i].getLhs().getIOType())
				{
				case 0:
					sendData.append(" O(" + ioLinkerRules[i].getLhs().getIAddr() + ","
							+ ioLinkerRules[i].getLhs().getFuncCode() + ")");
					break;
				case 1:
					sendData.append(" OM(" + ioLinkerRules[i].getLhs().getIAddr() + ","
							+ ioLinkerRules[i].getLhs().getFuncCode() + ")");
					break;
				case 2:
					sendData.append(" G(" + ioLinkerRules[i].getLhs().getGroupId() + ")");
					break;
				case 3:
					sendData.append(" E(" + ioLinkerRules[i].getLhs().getEventsId() + ","
							+ ioLinkerRules[i].getLhs().getIAddr() + "," + ioLinkerRules[i].getLhs().getClassCode()
							+ ")");
					break;
				case 4:
					sendData.append(" ER(" + ioLinkerRules[i].getLhs().getEventsId() + ","
							+ ioLinkerRules[i].getLhs().getIAddr() + "," + ioLinkerRules[i].getLhs().getReaderNum()
							+ "," + ioLinkerRules[i].getLhs().getClassCode() + ")");
					break;
				case 6:
					sendData.append(" L(" + ioLinkerRules[i].getLhs().getGroupId() + ")");
					break;
				default:
					break;
				}
				// The separator is written even when one side matched no case, so each rule always
				// produces exactly one line.
				sendData.append("=");
				// Right-hand types 0 and 1 both write "I(", but type 1 adds the interface id as an
				// extra leading argument.
				switch (ioLinkerRules[i].getRhs().getIOType())
				{
				case 0:
					sendData.append(" I(" + ioLinkerRules[i].getRhs().getIAddr() + ","
							+ ioLinkerRules[i].getRhs().getStatus() + ")");
					break;
				case 1:
					sendData.append(" I(" + ioLinkerRules[i].getRhs().getIid() + ","
							+ ioLinkerRules[i].getRhs().getIAddr() + "," + ioLinkerRules[i].getRhs().getStatus() + ")");
					break;
				case 2:
					sendData.append(" S(" + ioLinkerRules[i].getRhs().getScheduleId() + ")");
					break;
				case 3:
					sendData.append(" E(" + ioLinkerRules[i].getRhs().getEventsTask() + ","
							+ ioLinkerRules[i].getRhs().getEventsCode() + ")");
					break;
				case 4:
					sendData.append(" L(" + ioLinkerRules[i].getRhs().getLogicalId() + ")");
					break;
				default:
					break;
				}
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/IOLinkerRules"
					.substring("/mnt/apps/data/TaskConfig/IOLinkerRules".lastIndexOf("/") + 1)
					+ "_" + socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	@Override
	public int setOutputGroups(OutputGroup[] outputGroups)
	{
		int ret = 0;
		if (null != outputGroups)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/OutputGroups" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < outputGroups.length; i++)
			{
				if (null == outputGroups[i])
				{
					break;
				}
				// Each group row has four space-led fields: id, address, function code and state.
				sendData.append(" " + outputGroups[i].getId());
				sendData.append(" " + outputGroups[i].getIAddr());
				sendData.append(" " + outputGroups[i].getFuncCode());
				sendData.append(" " + outputGroups[i].getState());
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/OutputGroups"
					.substring("/mnt/apps/data/TaskConfig/OutputGroups".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	@Override
	public int setRS485Params(RS485Param rs485Param)
	{
		int ret = 0;
		// A null parameter sends nothing and returns 0. A non-null one always produces exactly one
		// line of four values.
		if (null != rs485Param)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/rs485Params" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			sendData.append(" " + rs485Param.getPollDelay());
			sendData.append(" " + rs485Param.getResponseTimeout());
			sendData.append(" " + rs485Param.getNumberPrimaryPolls());
			sendData.append(" " + rs485Param.getMaxTrys());
			sendData.append("\n");
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/rs485Params"
					.substring("/mnt/apps/data/TaskConfig/rs485Params".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
		}
		return ret;
	}

	@Override
	public int setPinReaders(PinReader[] pinReaders)
	{
		int ret = 0;
		if (null != pinReaders)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/PinReaders" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < pinReaders.length; i++)
			{
				if (null == pinReaders[i])
				{
					break;
				}
				// Eleven space-separated fields per reader. Their order is the file's column
				// order, so reordering these appends changes the meaning of every column.
				sendData.append(" " + pinReaders[i].getIId());
				sendData.append(" " + pinReaders[i].getIAddr());
				sendData.append(" " + pinReaders[i].getReaderNum());
				sendData.append(" " + pinReaders[i].getMode());
				sendData.append(" " + pinReaders[i].getPinSize());
				sendData.append(" " + pinReaders[i].getTmLimt());
				sendData.append(" " + pinReaders[i].getTCode());
				sendData.append(" " + pinReaders[i].getCCode());
				sendData.append(" " + pinReaders[i].getTryLim());
				sendData.append(" " + pinReaders[i].getLockoutTime());
				sendData.append(" " + pinReaders[i].getKeypadType());
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/PinReaders"
					.substring("/mnt/apps/data/TaskConfig/PinReaders".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	@Override
	public int setSavedOutputs(SavedOutputs[] savedOutputs)
	{
		int ret = 0;
		if (null != savedOutputs)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/SavedOutputs" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < savedOutputs.length; i++)
			{
				if (null == savedOutputs[i])
				{
					break;
				}
				sendData.append(" " + savedOutputs[i].getInterfaceId());
				// Row layout is the interface id followed by getOutputCount() output values, all
				// on one line.
				for (int j = 0; j < savedOutputs[i].getOutputCount(); j++)
				{
					sendData.append(" " + savedOutputs[i].getOutputs(j));
				}
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/SavedOutputs"
					.substring("/mnt/apps/data/TaskConfig/SavedOutputs".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	@Override
	public int setInterfaceTypes(InterfaceType[] interfaceTypes)
	{
		int ret = 0;
		if (null != interfaceTypes)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/InterfaceTypes" };
			// Declared outside the loop, so an unlisted interface type carries over the previous
			// row's letter.
			String iFType = "";
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < interfaceTypes.length; i++)
			{
				if (null == interfaceTypes[i])
				{
					break;
				}
				switch (interfaceTypes[i].getInterfaceType())
				{
				case 2:
					iFType = "a";
					break;
				case 3:
					iFType = "i";
					break;
				case 4:
					iFType = "o";
					break;
				default:
					break;
				}
				// Row layout is a type letter, the program name, then the locations file.
				sendData.append(" " + iFType + " " + interfaceTypes[i].getProgramName()+" "+interfaceTypes[i].getLocationsFile());
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/InterfaceTypes"
					.substring("/mnt/apps/data/TaskConfig/InterfaceTypes".lastIndexOf("/") + 1)
					+ "_" + socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	@Override
	public int setInterfaceBoards(InterfaceBoard[] interfaceBoards)
	{
		int ret = 0;
		if (null != interfaceBoards)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/InterfaceBoards" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			// Declared outside the loop, so a row whose interface type is not listed below reuses
			// the letter from the previous row, or "" on the first row.
			String iFType = "";
			for (int i = 0; i < interfaceBoards.length; i++)
			{
				if (null == interfaceBoards[i])
				{
					break;
				}
				switch (interfaceBoards[i].getInterfaceType())
				{
				case 1:
				// Types 1 and 2 both map to "a" for boards, while setInterfaceTypes maps only type
				// 2 to "a".
				case 2:
					iFType = "a";
					break;
				case 3:
					iFType = "i";
					break;
				case 4:
					iFType = "o";
					break;
				default:
					break;
				}
				// Row layout is the address, the type letter, the EEPROM program name, then the
				// baud rate.
				sendData.append(" " + interfaceBoards[i].getIAddr() + " " + iFType + " "
						+ interfaceBoards[i].getEEProgName() + " " + interfaceBoards[i].getBaud());
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/InterfaceBoards"
					.substring("/mnt/apps/data/TaskConfig/InterfaceBoards".lastIndexOf("/") + 1)
					+ "_" + socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	@Override
	public int setStrikeTime(int interfaceId, int address, int strikeTime)
	{
		String sAddress;
		// Address 0 selects the first register, and every other value, including negatives,
		// selects the second.
		if (0 == address)
		{
			sAddress = "00000022";
		}
		else
		{
			sAddress = "00000042";
		}
		return setTime(interfaceId, sAddress, strikeTime, true);
	}

	@Override
	public int getStrikeTime(int interfaceId, int address, ReturnObject strikeTime)
	{
		String sAddress;
		// Uses the same register pair as setStrikeTime, so a value set there is read back here.
		if (0 == address)
		{
			sAddress = "00000022";
		}
		else
		{
			sAddress = "00000042";
		}
		return getTime(interfaceId, sAddress, strikeTime);
	}

	@Override
	public int setDirectStrikeTime(int interfaceId, int address, int strikeTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "0000002A";
		}
		else
		{
			sAddress = "0000004A";
		}
		return setTime(interfaceId, sAddress, strikeTime, true);
	}

	@Override
	public int getDirectStrikeTime(int interfaceId, int address, Object strikeTime)
	{
		String sAddress;
		// Shares its register pair with setDirectStrikeTime.
		if (0 == address)
		{
			sAddress = "0000002A";
		}
		else
		{
			sAddress = "0000004A";
		}
		return getTime(interfaceId, sAddress, strikeTime);
	}

	@Override
	public int setEPBTime(int interfaceId, int address, int ePBTime)
	{
		String sAddress;
		// Address 0 selects the first register and any other address selects the second.
		// getEPBTime must use the same pair.
		if (0 == address)
		{
			sAddress = "000001AC";
		}
		else
		{
			sAddress = "000001CC";
		}
		return setTime(interfaceId, sAddress, ePBTime, true);
	}

	@Override
	public int getEPBTime(int interfaceId, int address, Object ePBTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "000001AC";
		}
		else
		{
			sAddress = "000001CC";
		}
		return getTime(interfaceId, sAddress, ePBTime);
	}

	@Override
	public int setMinStrikeTime(int interfaceId, int address, int strikeTime)
	{
		String sAddress;
		// Any nonzero address selects the second register, and getMinStrikeTime mirrors this
		// choice.
		if (0 == address)
		{
			sAddress = "00000026";
		}
		else
		{
			sAddress = "00000046";
		}
		return setTime(interfaceId, sAddress, strikeTime, true);
	}

	@Override
	public int getMinStrikeTime(int interfaceId, int address, Object strikeTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "00000026";
		}
		else
		{
			sAddress = "00000046";
		}
		return getTime(interfaceId, sAddress, strikeTime);
	}

	@Override
	public int setExtStrikeTime(int interfaceId, int address, int strikeTime)
	{
		String sAddress;
		// Any nonzero address selects the second register, and getExtStrikeTime mirrors this
		// choice.
		if (0 == address)
		{
			sAddress = "00000024";
		}
		else
		{
			sAddress = "00000044";
		}
		return setTime(interfaceId, sAddress, strikeTime, true);
	}

	@Override
	public int getExtStrikeTime(int interfaceId, int address, Object strikeTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "00000024";
		}
		else
		{
			sAddress = "00000044";
		}
		return getTime(interfaceId, sAddress, strikeTime);
	}

	@Override
	public int setHeldOpenTime(int interfaceId, int address, int heldOpenTime)
	{
		String sAddress;
		// Any nonzero address selects the second register, and getHeldOpenTime mirrors this
		// choice.
		if (0 == address)
		{
			sAddress = "000001A2";
		}
		else
		{
			sAddress = "000001C2";
		}
		return setTime(interfaceId, sAddress, heldOpenTime, true);
	}

	@Override
	public int getHeldOpenTime(int interfaceId, int address, Object heldOpenTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "000001A2";
		}
		else
		{
			sAddress = "000001C2";
		}
		return getTime(interfaceId, sAddress, heldOpenTime);
	}

	@Override
	public int setRelayTime(int interfaceType, int interfaceId, int address, int relayTime)
	{
		int ret = 0;
		String sAddress = "";
		switch (interfaceType)
		{
		case 0:
			// Local outputs take the timer scaled by 1000 while board registers get relayTime
			// unscaled, so 5 becomes 5000 here but stays 5 in setTime.
			ret = setLocalOutputTimer(address, relayTime * 1000);
			break;
		case 1:
		case 2:
			// Addresses 0, 1, 128 and 129 all map to the same register, so these relays share a
			// single time value on the board.
			switch (address)
			{
			case 0:
			case 1:
			case 128:
			case 129:
				sAddress = "00000082";
				break;
			default:
				break;
			}
			ret = setTime(interfaceId, sAddress, relayTime, true);
			break;
		case 3:
		case 4:
			// Addresses 0 through 11 all map to one register, so setting the time for any of them
			// sets it for all of them.
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				sAddress = "00000182";
				break;
			default:
				break;
			}
			ret = setTime(interfaceId, sAddress, relayTime, true);
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public int getRelayTime(int interfaceType, int interfaceId, int address,
			ReturnObject relayTime)
	{
		int ret = 0;
		String sAddress = "";
		switch (interfaceType)
		{
		case 0:
			ret = getLocalOutputTimer(address, relayTime);
			break;
		case 1:
		case 2:
			switch (address)
			{
			case 0:
			case 1:
			case 128:
			case 129:
				sAddress = "00000082";
				break;
			default:
				break;
			}
			ret = getTime(interfaceId, sAddress, relayTime);
			break;
		case 3:
		case 4:
			// Uses the same address-to-register mapping as setRelayTime, so a value read back here
			// comes from the register that the matching setRelayTime call writes.
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				sAddress = "00000182";
				break;
			default:
				break;
			}
			ret = getTime(interfaceId, sAddress, relayTime);
			break;
		default:
			break;
		}
		return ret;
	}
}
