/*
 * Declares user profile setters that all take strings. Most getters return bytes, while getName
 * and getBrSex return strings and getWeight returns an int.
 */
package com.syroto.stb;

public interface ISyrotoUserinfo {
	
	public void setName(String peopleName);
	
	public String getName();
	
	public void setAge(String peopleAge);
	
	public byte getAge();
	
	public void setHeight(String height);
	
	public byte getHeight();
	
	public void setWeight(String weight);
	
	public int getWeight();
	
	public void setStep(String s);
	
	public byte getStep();
	
	
	public void setProfession(String career);
	
	public byte getProfession();
	
	public void setSex(String sex);
	
	public byte getSex();

	public String getBrSex();
}
