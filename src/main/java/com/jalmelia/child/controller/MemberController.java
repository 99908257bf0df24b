package com.jalmelia.child.controller;

import java.util.List;

import app.database.DataProvider;
import app.model.Contact;
import app.model.MemberSetting;
import model.PanicRecord;

/**
 * Family members and their settings, read from and written to the local database.
 */
public class MemberController {

    public final DataProvider dataProvider;
    /** Member picked on the member list (e.g. for the invitation screen). */
    public Contact selectedMember;

    public MemberController(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /** A new list of the family's members; othersOnly leaves out the signed-in user. */
    public List<Contact> getMembers(int familyId, boolean othersOnly) {
        return dataProvider.getFamilyMembers(familyId, othersOnly);
    }

    public List<Contact> getFamilyMembers(int familyId, boolean othersOnly) {
        return getMembers(familyId, othersOnly);
    }

    public List<Contact> getContacts(int familyId, boolean othersOnly) {
        return getMembers(familyId, othersOnly);
    }

    public List<Contact> getAllMembers() {
        return dataProvider.getAllMembers();
    }

    /** The member with this id, null if unknown. */
    public Contact getMember(int id) {
        return dataProvider.getMember(id);
    }

    public Contact getMemberById(int id) {
        return getMember(id);
    }

    public Contact getContact(int id) {
        return getMember(id);
    }

    public Contact findMember(int id) {
        return getMember(id);
    }

    public Contact getContactByWebId(int id) {
        return getMember(id);
    }

    public Contact findByWebId(int id) {
        return getMember(id);
    }

    /** The member's record, whose record id is its rank (1 child, 0 parent). */
    public Contact getMemberRecord(int id) {
        return getMember(id);
    }

    /** The member's settings, the defaults while none are stored. */
    public MemberSetting getMemberSetting(int memberId) {
        return dataProvider.getMemberSetting(memberId);
    }

    public MemberSetting getMemberSettings(int memberId) {
        return getMemberSetting(memberId);
    }

    /** The panic part of the member's settings. */
    public PanicRecord getPanicRecord(int memberId) {
        MemberSetting s = getMemberSetting(memberId);
        return new PanicRecord(s.getPanicTimeout(), s.getPanicText(), s.getEmergencyNumber(), s.getFamilyVisibility());
    }

    public void selectMember(Contact member) {
        selectedMember = member;
    }

    public Contact getSelectedMember() {
        return selectedMember;
    }

    /** Replaces the stored members of a family. */
    public void saveMembers(int familyId, List<Contact> members) {
        dataProvider.saveMembers(familyId, members);
    }
}
