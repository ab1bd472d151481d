package com.brarivo.lib.common.struct;

import org.junit.Assert;
import org.junit.Test;

public class TypedefTest {

	// testLayout_Normal_SingleMember
	//
	// Pattern:
	// -
	//
	// Condition:
	// -
	//
	// Description:
	// Only a single member is defined in the given structure definition.
	// Verify the memory layout of the structure and its member with specified
	// some datatypes.
	//
	// Expected Value:
	// 1. That the memory layout of the structure definition and its member are
	// correct.
	@Test
	public void testLayout_Normal_SingleMember() {
		Typedef t = null;

		// byte_t
		t = TypeBuilder.struct(
			TypeBuilder.byte_t("a"));
		assertDefLayout(t, 0, 1, 1, 1);
		assertMemberLayout(t.child(0), 0, 1, 1);

		// short_t
		t = TypeBuilder.struct(
			TypeBuilder.short_t("a"));
		assertDefLayout(t, 0, 2, 2, 2);
		assertMemberLayout(t.child(0), 0, 2, 2);

		// int_t
		t = TypeBuilder.struct(
			TypeBuilder.int_t("a"));
		assertDefLayout(t, 0, 4, 4, 4);
		assertMemberLayout(t.child(0), 0, 4, 4);

		// long_t
		t = TypeBuilder.struct(
			TypeBuilder.long_t("a"));
		assertDefLayout(t, 0, 8, 8, 8);
		assertMemberLayout(t.child(0), 0, 8, 8);

		// float_t
		t = TypeBuilder.struct(
			TypeBuilder.float_t("a"));
		assertDefLayout(t, 0, 4, 4, 4);
		assertMemberLayout(t.child(0), 0, 4, 4);

		// double_t
		t = TypeBuilder.struct(
			TypeBuilder.double_t("a"));
		assertDefLayout(t, 0, 8, 8, 8);
		assertMemberLayout(t.child(0), 0, 8, 8);

		// byte_a
		t = TypeBuilder.struct(
			TypeBuilder.byte_a("a", 7));
		assertDefLayout(t, 0, 1, 7, 7);
		assertMemberLayout(t.child(0), 0, 1, 7);

		// short_a
		t = TypeBuilder.struct(
			TypeBuilder.short_a("a", 6));
		assertDefLayout(t, 0, 2, 12, 12);
		assertMemberLayout(t.child(0), 0, 2, 12);

		// int_a
		t = TypeBuilder.struct(
			TypeBuilder.int_a("a", 4));
		assertDefLayout(t, 0, 4, 16, 16);
		assertMemberLayout(t.child(0), 0, 4, 16);

		// long_a
		t = TypeBuilder.struct(
			TypeBuilder.long_a("a", 9));
		assertDefLayout(t, 0, 8, 72, 72);
		assertMemberLayout(t.child(0), 0, 8, 72);

		// float_a
		t = TypeBuilder.struct(
			TypeBuilder.float_a("a", 6));
		assertDefLayout(t, 0, 4, 24, 24);
		assertMemberLayout(t.child(0), 0, 4, 24);

		// double_a
		t = TypeBuilder.struct(
			TypeBuilder.double_a("a", 7));
		assertDefLayout(t, 0, 8, 56, 56);
		assertMemberLayout(t.child(0), 0, 8, 56);

		// cstr_t
		t = TypeBuilder.struct(
			TypeBuilder.cstr_t("a", 29));
		assertDefLayout(t, 0, 1, 29, 29);
		assertMemberLayout(t.child(0), 0, 1, 29);
	}

	// testLayout_Normal_MultiMembers
	//
	// Pattern:
	// -
	//
	// Condition:
	// -
	//
	// Description:
	// Any types of multiple members are defined in the given structure
	// definition. Verify the memory layout of the structure and its all member.
	//
	// Expected Value:
	// 1. That the memory layout of the structure definition and its all member
	// are correct.
	@Test
	public void testLayout_Normal_MultiMembers() {
		Typedef t = null;

		t = TypeBuilder.struct(
			TypeBuilder.byte_t("m1"),
			TypeBuilder.short_t("m2"),
			TypeBuilder.long_t("m3"),
			TypeBuilder.byte_t("m4"),
			TypeBuilder.float_t("m5"),
			TypeBuilder.byte_t("m6"),
			TypeBuilder.double_t("m7"),
			TypeBuilder.short_t("m8"));
		assertDefLayout(t, 0, 8, 42, 48);
		assertMemberLayout(t.child(0), 0, 1, 1);
		assertMemberLayout(t.child(1), 2, 2, 2);
		assertMemberLayout(t.child(2), 8, 8, 8);
		assertMemberLayout(t.child(3), 16, 1, 1);
		assertMemberLayout(t.child(4), 20, 4, 4);
		assertMemberLayout(t.child(5), 24, 1, 1);
		assertMemberLayout(t.child(6), 32, 8, 8);
		assertMemberLayout(t.child(7), 40, 2, 2);

		t = TypeBuilder.struct(
			TypeBuilder.byte_a("m1", 15),
			TypeBuilder.short_a("m2", 7),
			TypeBuilder.int_a("m3", 5),
			TypeBuilder.byte_a("m4", 3),
			TypeBuilder.float_a("m5", 7),
			TypeBuilder.byte_a("m6", 3),
			TypeBuilder.double_a("m7", 9),
			TypeBuilder.cstr_t("m8", 25));
		assertDefLayout(t, 0, 8, 185, 192);
		assertMemberLayout(t.child(0), 0, 1, 15);
		assertMemberLayout(t.child(1), 16, 2, 14);
		assertMemberLayout(t.child(2), 32, 4, 20);
		assertMemberLayout(t.child(3), 52, 1, 3);
		assertMemberLayout(t.child(4), 56, 4, 28);
		assertMemberLayout(t.child(5), 84, 1, 3);
		assertMemberLayout(t.child(6), 88, 8, 72);
		assertMemberLayout(t.child(7), 160, 1, 25);

		t = TypeBuilder.struct(
			TypeBuilder.union("m1",
				TypeBuilder.byte_a("s1", 13),
				TypeBuilder.short_a("s2", 7),
				TypeBuilder.int_a("s3", 3)),
			TypeBuilder.bit("m2",
				TypeBuilder.long_b("b1", 17),
				TypeBuilder.long_b("b2", 28),
				TypeBuilder.long_b("b3", 3),
				TypeBuilder.long_b("b4", 16)),
			TypeBuilder.byte_t("d1"),
			TypeBuilder.struct("m3",
				TypeBuilder.short_t("s1"),
				TypeBuilder.int_t("s2"),
				TypeBuilder.long_t("s3"),
				TypeBuilder.cstr_t("s4", 5)));
		assertDefLayout(t, 0, 8, 53, 56);
		assertDefLayout(t.child(0), 0, 4, 14, 16);
		assertDefLayout(t.child(1), 16, 8, 8, 8);
		assertDefLayout(t.child(3), 32, 8, 21, 24);
	}

	// testLayout_Normal_StructSubMember
	//
	// Pattern:
	// -
	//
	// Condition:
	// - The structure member aligns with specified datatypes.
	// - The structure member is defined after the offset 0 in the given
	// structure definition.
	//
	// Description:
	// The structure member is included in the given structure definition.
	// Verify the correctness of the memory layout of the structure members from
	// two location (offset based / name based).
	//
	// Expected Value:
	// 1. That the memory layout of the structure includes the structure member
	// are correct.
	// 2. That the memory layout of the structure member is correct.
	@Test
	public void testLayout_Normal_StructSubMember() {
		Typedef t = null;

		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 2),
				TypeBuilder.struct("s1",
						TypeBuilder.byte_t("m1"),
						TypeBuilder.byte_a("m2", 3),
						TypeBuilder.byte_t("m3"),
						TypeBuilder.cstr_t("m4", 4)));
		assertDefLayout(t, 0, 1, 11, 11);
		assertDefLayout(t.child(1), 2, 1, 9, 9);
		assertMemberLayout(t.member("s1.m1"), 2, 1, 1);
		assertMemberLayout(t.member("s1.m2"), 3, 1, 3);
		assertMemberLayout(t.member("s1.m3"), 6, 1, 1);
		assertMemberLayout(t.member("s1.m4"), 7, 1, 4);

		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 3),
				TypeBuilder.struct("s1",
						TypeBuilder.byte_a("m1", 5),
						TypeBuilder.short_t("m2"),
						TypeBuilder.byte_t("m3"),
						TypeBuilder.cstr_t("m4", 4),
						TypeBuilder.short_a("m5", 3),
						TypeBuilder.byte_t("m6")));
		assertDefLayout(t, 0, 2, 25, 26);
		assertDefLayout(t.child(1), 4, 2, 21, 22);
		assertMemberLayout(t.member("s1.m1"), 4, 1, 5);
		assertMemberLayout(t.member("s1.m2"), 10, 2, 2);
		assertMemberLayout(t.member("s1.m3"), 12, 1, 1);
		assertMemberLayout(t.member("s1.m4"), 13, 1, 4);
		assertMemberLayout(t.member("s1.m5"), 18, 2, 6);
		assertMemberLayout(t.member("s1.m6"), 24, 1, 1);

		t = TypeBuilder.struct(
				TypeBuilder.byte_t("_dmy1"),
				TypeBuilder.struct("s1",
						TypeBuilder.int_t("m1"),
						TypeBuilder.byte_a("m2", 3),
						TypeBuilder.int_t("m3"),
						TypeBuilder.short_t("m4"),
						TypeBuilder.int_a("m5", 4),
						TypeBuilder.byte_t("m6")));
		assertDefLayout(t, 0, 4, 37, 40);
		assertDefLayout(t.child(1), 4, 4, 33, 36);
		assertMemberLayout(t.member("s1.m1"),  4, 4, 4);
		assertMemberLayout(t.member("s1.m2"),  8, 1, 3);
		assertMemberLayout(t.member("s1.m3"), 12, 4, 4);
		assertMemberLayout(t.member("s1.m4"), 16, 2, 2);
		assertMemberLayout(t.member("s1.m5"), 20, 4, 16);
		assertMemberLayout(t.member("s1.m6"), 36, 1, 1);

		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 2),
				TypeBuilder.struct("s1",
						TypeBuilder.cstr_t("m1", 6),
						TypeBuilder.long_t("m2"),
						TypeBuilder.long_t("m3"),
						TypeBuilder.float_t("m4"),
						TypeBuilder.double_t("m5"),
						TypeBuilder.byte_t("m6")));
		assertDefLayout(t, 0, 8, 49, 56);
		assertDefLayout(t.child(1), 8, 8, 41, 48);
		assertMemberLayout(t.member("s1.m1"),  8, 1,  6);
		assertMemberLayout(t.member("s1.m2"), 16, 8,  8);
		assertMemberLayout(t.member("s1.m3"), 24, 8,  8);
		assertMemberLayout(t.member("s1.m4"), 32, 4,  4);
		assertMemberLayout(t.member("s1.m5"), 40, 8,  8);
		assertMemberLayout(t.member("s1.m6"), 48, 1,  1);
	}

	// testLayout_Normal_UnionSubMember
	//
	// Pattern:
	// -
	//
	// Condition:
	// - The union member aligns with specified datatypes.
	// - The union member is defined after the offset 0 in the given structure
	// definition.
	//
	// Description:
	// The union member is included in the given structure definition. Verify
	// the correctness of the memory layout of the union members from two
	// location (offset based / name based).
	//
	// Expected Value:
	// 1. That the memory layout of the structure includes the union member are
	// correct.
	// 2. That the memory layout of the union member is correct.
	@Test
	public void testLayout_Normal_UnionSubMember() {
		Typedef t = null;

		// union
		// > byte_a(12)
		// > byte_t
		// > cstr_t(9)
		// > byte_a(14)
		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 3),
				TypeBuilder.union("u1",
						TypeBuilder.byte_a("m1", 12),
						TypeBuilder.byte_t("m2"),
						TypeBuilder.cstr_t("m3", 9),
						TypeBuilder.byte_a("m4", 14)));
		assertDefLayout(t, 0, 1, 17, 17);
		assertDefLayout(t.child(1), 3, 1, 14, 14);
		assertMemberLayout(t.member("u1.m1"), 3, 1, 12);
		assertMemberLayout(t.member("u1.m2"), 3, 1, 1);
		assertMemberLayout(t.member("u1.m3"), 3, 1, 9);
		assertMemberLayout(t.member("u1.m4"), 3, 1, 14);

		// union
		// > short_a(4)
		// > byte_a(11)
		// > short_t
		// > byte_t
		// > short_a(2)
		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 3),
				TypeBuilder.union("u1",
						TypeBuilder.short_a("m1", 4),
						TypeBuilder.byte_a("m2", 11),
						TypeBuilder.short_t("m3"),
						TypeBuilder.byte_t("m4"),
						TypeBuilder.short_a("m5", 2)));
		assertDefLayout(t, 0, 2, 15, 16);
		assertDefLayout(t.child(1), 4, 2, 11, 12);
		assertMemberLayout(t.member("u1.m1"), 4, 2,  8);
		assertMemberLayout(t.member("u1.m2"), 4, 1, 11);
		assertMemberLayout(t.member("u1.m3"), 4, 2,  2);
		assertMemberLayout(t.member("u1.m4"), 4, 1,  1);
		assertMemberLayout(t.member("u1.m5"), 4, 2,  4);

		// union
		// > int_a(3)
		// > float_a(4)
		// > short_a(9)
		// > byte_t
		// > float_t
		// > int_t
		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 1),
				TypeBuilder.union("u1",
						TypeBuilder.int_a("m1", 3),
						TypeBuilder.float_a("m2", 4),
						TypeBuilder.short_a("m3", 9),
						TypeBuilder.byte_t("m4"),
						TypeBuilder.float_t("m5"),
						TypeBuilder.int_t("m6")));
		assertDefLayout(t, 0, 4, 22, 24);
		assertDefLayout(t.child(1), 4, 4, 18, 20);
		assertMemberLayout(t.member("u1.m1"),  4, 4, 12);
		assertMemberLayout(t.member("u1.m2"),  4, 4, 16);
		assertMemberLayout(t.member("u1.m3"),  4, 2, 18);
		assertMemberLayout(t.member("u1.m4"),  4, 1,  1);
		assertMemberLayout(t.member("u1.m5"),  4, 4,  4);
		assertMemberLayout(t.member("u1.m6"),  4, 4,  4);

		// union
		// > cstr_t(11)
		// > long_t
		// > short_a(9)
		// > long_a(2)
		// > byte_a(16)
		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 5),
				TypeBuilder.union("u1",
						TypeBuilder.cstr_t("m1", 11),
						TypeBuilder.long_t("m2"),
						TypeBuilder.short_a("m3", 9),
						TypeBuilder.long_a("m4", 2),
						TypeBuilder.byte_a("m5", 16)));
		assertDefLayout(t, 0, 8, 26, 32);
		assertDefLayout(t.child(1), 8, 8, 18, 24);
		assertMemberLayout(t.member("u1.m1"),  8, 1, 11);
		assertMemberLayout(t.member("u1.m2"),  8, 8,  8);
		assertMemberLayout(t.member("u1.m3"),  8, 2, 18);
		assertMemberLayout(t.member("u1.m4"),  8, 8, 16);
		assertMemberLayout(t.member("u1.m5"),  8, 1, 16);

		// union
		// > struct(int_t, int_t, int_t)
		// > byte_t
		// followed by int_t
		t = TypeBuilder.struct(
				TypeBuilder.union("u1",
						TypeBuilder.struct("m1",
								TypeBuilder.int_t("a"),
								TypeBuilder.int_t("b"),
								TypeBuilder.int_t("c")),
						TypeBuilder.byte_t("m2")),
				TypeBuilder.int_t("_dmy2"));
		assertDefLayout(t, 0, 4, 16, 16);
		assertDefLayout(t.child(0), 0, 4, 12, 12);
		assertMemberLayout(t.member("_dmy2"), 12, 4, 4);
	}

	// testLayout_Normal_BitSubMember
	//
	// Pattern:
	// -
	//
	// Condition:
	// - The bit member are defined in the given structure definition.
	//
	// Description:
	// The bit member are included in the given structure definition.
	// Verify the correctness of the memory layout of the bit structure and its
	// bit members from two location (offset based / name based).
	//
	// Expected Value:
	// 1. That the memory layout of the bit structure definition included in the
	// structure definition are correct.
	// 2. That the memory layout of its bit members are correct.
	//
	@Test
	public void testLayout_Normal_BitSubMember() {
		Typedef t = null;

		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 1),
				TypeBuilder.bit("b1",
						TypeBuilder.byte_b("m1", 2),
						TypeBuilder.byte_b("m2", 1),
						TypeBuilder.byte_b("m3", 4),
						TypeBuilder.byte_b("m4", 1)));
		assertDefLayout(t, 0, 1, 2, 2);
		assertDefBitLayout(t.child(1), 1, 1, 1, 1, 8);
		assertBitMemberLayout(t.member("b1.m1"), 1, 1, 1, 6, 2);
		assertBitMemberLayout(t.member("b1.m2"), 1, 1, 1, 5, 1);
		assertBitMemberLayout(t.member("b1.m3"), 1, 1, 1, 1, 4);
		assertBitMemberLayout(t.member("b1.m4"), 1, 1, 1, 0, 1);

		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 1),
				TypeBuilder.bit("b1",
						TypeBuilder.short_b("m1", 1),
						TypeBuilder.short_b("m2", 9),
						TypeBuilder.short_b("m3", 4),
						TypeBuilder.short_b("m4", 2)));
		assertDefLayout(t, 0, 2, 4, 4);
		assertDefBitLayout(t.child(1), 2, 2, 2, 2, 16);
		assertBitMemberLayout(t.member("b1.m1"), 2, 2, 2, 15, 1);
		assertBitMemberLayout(t.member("b1.m2"), 2, 2, 2,  6, 9);
		assertBitMemberLayout(t.member("b1.m3"), 2, 2, 2,  2, 4);
		assertBitMemberLayout(t.member("b1.m4"), 2, 2, 2,  0, 2);

		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 5),
				TypeBuilder.bit("b1",
						TypeBuilder.int_b("m1", 3),
						TypeBuilder.int_b("m2", 11),
						TypeBuilder.int_b("m3", 6),
						TypeBuilder.int_b("m4", 8),
						TypeBuilder.int_b("m5", 4)));
		assertDefLayout(t, 0, 4, 12, 12);
		assertDefBitLayout(t.child(1), 8, 4, 4, 4, 32);
		assertBitMemberLayout(t.member("b1.m1"), 8, 4, 4, 29, 3);
		assertBitMemberLayout(t.member("b1.m2"), 8, 4, 4, 18, 11);
		assertBitMemberLayout(t.member("b1.m3"), 8, 4, 4, 12, 6);
		assertBitMemberLayout(t.member("b1.m4"), 8, 4, 4,  4, 8);
		assertBitMemberLayout(t.member("b1.m5"), 8, 4, 4,  0, 4);

		t = TypeBuilder.struct(
				TypeBuilder.byte_a("_dmy1", 2),
				TypeBuilder.bit("b1",
						TypeBuilder.long_b("m1", 33),
						TypeBuilder.long_b("m2", 11),
						TypeBuilder.long_b("m3", 20)));
		assertDefLayout(t, 0, 8, 16, 16);
		assertDefBitLayout(t.child(1), 8, 8, 8, 8, 64);
		assertBitMemberLayout(t.member("b1.m1"), 8, 8, 8, 31, 33);
		assertBitMemberLayout(t.member("b1.m2"), 8, 8, 8, 20, 11);
		assertBitMemberLayout(t.member("b1.m3"), 8, 8, 8,  0, 20);
	}

	// testLayout_Normal_DeepLayer
	//
	// Pattern:
	// -
	//
	// Condition:
	// - The structure definition includes any numbers of the union definition
	// which the numbers is undetermined.
	// - The structure definition includes any numbers of the structure
	// definition which the numbers is undetermined.
	// (At least, 2 layers of structure definition is included.)
	//
	// Description:
	// The complex structure definition is given the input. The layer of this
	// structure definition is deep and includes other any structure/union
	// definition. Verify the correctness of the memory layout of all elements.
	//
	// Expected Value:
	// 1. That the memory layout of the query structure definition are correct.
	// 2. That the memory layout of the member of the query structure definition
	// are correct.
	// 3. That the memory layout of the query union definition are correct.
	// 4. That the memory layout of the member of the query union definition are
	// correct.
	// 5. That the memory layout of the query bit structure definition are
	// correct.
	// 6. That the memory layout of the member of the query bit structure
	// definition are correct.
	@Test
	public void testLayout_Normal_DeepLayer() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("id"),
				TypeBuilder.cstr_t("name", 14),
				TypeBuilder.float_t("height"),
				TypeBuilder.float_t("weight"),
				TypeBuilder.struct("musicGame",
						TypeBuilder.byte_t("iidxEnable"),
						TypeBuilder.struct("iidxStatus",
								TypeBuilder.cstr_t("djName", 6),
								TypeBuilder.int_t("djPoint"),
								TypeBuilder.byte_t("area"),
								TypeBuilder.short_a("radarScores", 6)),
						TypeBuilder.byte_t("sdvxEnable"),
						TypeBuilder.union("sdvxStatus",
								TypeBuilder.byte_a("buffer", 15),
								TypeBuilder.struct("detail",
										TypeBuilder.int_t("playCount"),
										TypeBuilder.byte_t("played1"),
										TypeBuilder.byte_t("played2"),
										TypeBuilder.byte_t("played3")))),
				TypeBuilder.struct("workStatus",
						TypeBuilder.int_t("workerAge"),
						TypeBuilder.short_t("workNum"),
						TypeBuilder.union("detailStatus",
								TypeBuilder.byte_a("data", 64),
								TypeBuilder.struct("cooks",
										TypeBuilder.byte_t("licensed"),
										TypeBuilder.byte_t("genre"),
										TypeBuilder.byte_t("shopOwned")),
								TypeBuilder.struct("itEngineer",
										TypeBuilder.short_t("useableLangNum"),
										TypeBuilder.short_t("useableRdbmsNum"),
										TypeBuilder.byte_t("minPhase"),
										TypeBuilder.byte_t("maxPhase"))),
						TypeBuilder.bit("flags",
								TypeBuilder.long_b("activeWorker", 1),
								TypeBuilder.long_b("useableEng", 1),
								TypeBuilder.long_b("useableCar", 1),
								TypeBuilder.long_b("reserved", 61))),
				TypeBuilder.cstr_t("nickName", 20),
				TypeBuilder.bit("snsAccountOwn",
						TypeBuilder.int_b("mixi", 1),
						TypeBuilder.int_b("twitter", 1),
						TypeBuilder.int_b("facebook", 1),
						TypeBuilder.int_b("line", 1),
						TypeBuilder.int_b("telegram", 1),
						TypeBuilder.int_b("reserved", 27)));
		assertDefLayout(t, 0, 8, 184, 184);								// + 0
		assertMemberLayout(t.member("id"), 0, 4, 4);					// + 0
		assertMemberLayout(t.member("name"), 4, 1, 14);					// + 4
		assertMemberLayout(t.member("height"), 20, 4, 4);				// +20
		assertMemberLayout(t.member("weight"), 24, 4, 4);				// +24
		assertDefLayout(t.member("musicGame"), 28, 4, 47, 48);			// +28
		assertMemberLayout(t.member("musicGame.iidxEnable"), 28, 1, 1);	// +28
		assertDefLayout(t.member("musicGame.iidxStatus"), 32, 4, 26, 28);// +32
		assertMemberLayout(t.member("musicGame.iidxStatus.djName"), 32, 1, 6);	// +32
		assertMemberLayout(t.member("musicGame.iidxStatus.djPoint"), 40, 4, 4);	// +40
		assertMemberLayout(t.member("musicGame.iidxStatus.area"), 44, 1, 1);	// +44
		assertMemberLayout(t.member("musicGame.iidxStatus.radarScores"), 46, 2, 12);	// +46
		assertMemberLayout(t.member("musicGame.sdvxEnable"), 58, 1, 1);	// +58
		assertDefLayout(t.member("musicGame.sdvxStatus"), 60, 4, 15, 16);	// +60
		assertMemberLayout(t.member("musicGame.sdvxStatus.buffer"), 60, 1, 15);// +60
		assertDefLayout(t.member("musicGame.sdvxStatus.detail"), 60, 4, 7, 8);	// +60
		assertMemberLayout(t.member("musicGame.sdvxStatus.detail.playCount"), 60, 4, 4);	// +60
		assertMemberLayout(t.member("musicGame.sdvxStatus.detail.played1"), 64, 1, 1);		// +64
		assertMemberLayout(t.member("musicGame.sdvxStatus.detail.played2"), 65, 1, 1);		// +65
		assertMemberLayout(t.member("musicGame.sdvxStatus.detail.played3"), 66, 1, 1);		// +66
		assertDefLayout(t.member("workStatus"), 80, 8, 80, 80);				// +80
		assertMemberLayout(t.member("workStatus.workerAge"), 80, 4, 4);		// +80
		assertMemberLayout(t.member("workStatus.workNum"), 84, 2, 2);		// +84
		assertDefLayout(t.member("workStatus.detailStatus"), 86, 2, 64, 64);	// +86
		assertMemberLayout(t.member("workStatus.detailStatus.data"), 86, 1, 64);// +86
		assertDefLayout(t.member("workStatus.detailStatus.cooks"), 86, 1, 3, 3);// +86
		assertMemberLayout(t.member("workStatus.detailStatus.cooks.licensed"), 86, 1, 1);	// +86
		assertMemberLayout(t.member("workStatus.detailStatus.cooks.genre"), 87, 1, 1);		// +87
		assertMemberLayout(t.member("workStatus.detailStatus.cooks.shopOwned"), 88, 1, 1);	// +88
		assertDefLayout(t.member("workStatus.detailStatus.itEngineer"), 86, 2, 6, 6);		// +86
		assertMemberLayout(t.member("workStatus.detailStatus.itEngineer.useableLangNum"), 86, 2, 2);	// +86
		assertMemberLayout(t.member("workStatus.detailStatus.itEngineer.useableRdbmsNum"), 88, 2, 2);	// +88
		assertMemberLayout(t.member("workStatus.detailStatus.itEngineer.minPhase"), 90, 1, 1);			// +90
		assertMemberLayout(t.member("workStatus.detailStatus.itEngineer.maxPhase"), 91, 1, 1);			// +91
		assertDefBitLayout(t.member("workStatus.flags"), 152, 8, 8, 8, 64);					// +152
		assertBitMemberLayout(t.member("workStatus.flags.activeWorker"), 152, 8, 8, 63, 1);	// +152
		assertBitMemberLayout(t.member("workStatus.flags.useableEng"), 152, 8, 8, 62, 1);	// +152
		assertBitMemberLayout(t.member("workStatus.flags.useableCar"), 152, 8, 8, 61, 1);	// +152
		assertBitMemberLayout(t.member("workStatus.flags.reserved"), 152, 8, 8, 0, 61);		// +152
		assertMemberLayout(t.member("nickName"), 160, 1, 20);				// +160
		assertDefBitLayout(t.member("snsAccountOwn"), 180, 4, 4, 4, 32);	// +180
		assertBitMemberLayout(t.member("snsAccountOwn.mixi"),     180, 4, 4, 31, 1);	// +180
		assertBitMemberLayout(t.member("snsAccountOwn.twitter"),  180, 4, 4, 30, 1);	// +180
		assertBitMemberLayout(t.member("snsAccountOwn.facebook"), 180, 4, 4, 29, 1);	// +180
		assertBitMemberLayout(t.member("snsAccountOwn.line"),     180, 4, 4, 28, 1);	// +180
		assertBitMemberLayout(t.member("snsAccountOwn.telegram"), 180, 4, 4, 27, 1);	// +180
		assertBitMemberLayout(t.member("snsAccountOwn.reserved"), 180, 4, 4,  0, 27);	// +180
	}

	/**
	 * assertMemberLayout
	 * @param m
	 * @param offset
	 * @param align
	 * @param size
	 */
	private static void assertMemberLayout(Member m, int offset, int align, int size) {
		Assert.assertEquals(offset, m.offset());
		Assert.assertEquals(align , m.align());
		Assert.assertEquals(size  , m.size());
	}

	/**
	 * assertBitMemberLayout
	 * @param m
	 * @param offset
	 * @param align
	 * @param size
	 * @param shift
	 * @param bits
	 */
	private static void assertBitMemberLayout(Member m, int offset, int align, int size, int shift, int bits) {
		Assert.assertTrue(m instanceof BitType);
		BitType b = (BitType)m;
		Assert.assertEquals(offset, b.offset());
		Assert.assertEquals(align , b.align());
		Assert.assertEquals(size  , b.size());
		Assert.assertEquals(shift , b.shift());
		Assert.assertEquals(bits  , b.bits());
	}

	/**
	 * assertDefLayout
	 * @param m
	 * @param offset
	 * @param align
	 * @param size
	 * @param alignedSize
	 */
	private static void assertDefLayout(Member m, int offset, int align, int size, int alignedSize) {

		Assert.assertTrue(m instanceof DefType);
		DefType d = (DefType)m;

		Assert.assertEquals(offset     , d.offset());
		Assert.assertEquals(align      , d.align());
		Assert.assertEquals(size       , d.size());
		Assert.assertEquals(alignedSize, d.alignedSize());
	}

	/**
	 * assertDefBitLayout
	 * @param m
	 * @param offset
	 * @param align
	 * @param size
	 * @param alignedSize
	 * @param bits
	 */
	private static void assertDefBitLayout(Member m, int offset, int align, int size, int alignedSize, int bits) {

		Assert.assertTrue(m instanceof DefBit);
		DefBit b = (DefBit)m;

		Assert.assertEquals(offset     , b.offset());
		Assert.assertEquals(align      , b.align());
		Assert.assertEquals(size       , b.size());
		Assert.assertEquals(alignedSize, b.alignedSize());
		Assert.assertEquals(bits       , b.bits());
	}

	// testChild1_Normal_DefinitionOrder
    //
    // Pattern:
    // -
    //
    // Condition:
    // - All member of the structure definition are not DefType.
    //
    // Description:
    // All member of the structure definition are not DefType.
    // Query all member and verify whether the definitions order is correct or not.
    //
    // Expected Value:
    // 1. That the order of the child members is the definition order.
	@Test
	public void testChild1_Normal_DefinitionOrder() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"),
				TypeBuilder.int_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.int_t("m4"),
				TypeBuilder.int_t("m5"));

		Assert.assertEquals("m1", t.child(0).name());
		Assert.assertEquals("m2", t.child(1).name());
		Assert.assertEquals("m3", t.child(2).name());
		Assert.assertEquals("m4", t.child(3).name());
		Assert.assertEquals("m5", t.child(4).name());
	}

	// testChild1_Normal_ExcludedSubMembers
	//
	// Pattern:
	// -
	//
	// Condition:
	// - All member of the DefType structure definition are not DefType.
	//
	// Description:
	// A structure member is included in the structure definition
	// to be verified. Query all member of the structure definition and verify
	// whether the definitions order is correct or not.
	//
	// Expected Value:
	// 1. That the number of members of the structure definition to be verified is
	// correct.
	// 2. That the order of members of the structure definition to be verified is
	// the definitions order.
	@Test
	public void testChild1_Normal_ExcludedSubMembers() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.float_t("m1"),
				TypeBuilder.float_t("m2"),
				TypeBuilder.struct("subStruct",
						TypeBuilder.double_t("s1"),
						TypeBuilder.double_t("s2")),
				TypeBuilder.float_t("m3"),
				TypeBuilder.float_t("m4"),
				TypeBuilder.float_t("m5"));

		Assert.assertEquals(6, t.childCount());
		Assert.assertEquals("m1"		, t.child(0).name());
		Assert.assertEquals("m2"		, t.child(1).name());
		Assert.assertEquals("subStruct"	, t.child(2).name());
		Assert.assertEquals("m3"		, t.child(3).name());
		Assert.assertEquals("m4"		, t.child(4).name());
		Assert.assertEquals("m5"		, t.child(5).name());
	}

	// testChild1_Normal_StructSubMemberDefinitionOrder
	//
	// Pattern:
	// -
	//
	// Condition:
	// - All member of the structure definition to be tested are not DefType.
	// - All member of the structure definition are not DefType.
	//
	// Description:
	// The regular structure is included in the structure definition.
	// Query the structure member of the structure definition and verify
	// whether the definitions order of the found structure member is correct or not.
	//
	// Expected Value:
	// 1. That the order of members of the found structure is the definitions order.
	@Test
	public void testChild1_Normal_StructSubMemberDefinitionOrder() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.byte_t("m3"),
				TypeBuilder.struct("subDef",
						TypeBuilder.byte_t("s1"),
						TypeBuilder.short_t("s2"),
						TypeBuilder.int_t("s3"),
						TypeBuilder.long_t("s4")),
				TypeBuilder.byte_t("m4"),
				TypeBuilder.byte_t("m5"));

		DefStruct s = (DefStruct) t.child(3);
		Assert.assertEquals("subDef"	, s.name());
		Assert.assertEquals("s1"		, s.child(0).name());
		Assert.assertEquals("s2"		, s.child(1).name());
		Assert.assertEquals("s3"		, s.child(2).name());
		Assert.assertEquals("s4"		, s.child(3).name());
	}

	// testChild1_Normal_UnionSubMemberDefinitionOrder
	//
	// Pattern:
	// -
	//
	// Condition:
	// - All member of the structure definition to be tested are not DefType.
	// - All member of the structure definition are not DefType.
	//
	// Description:
	// The regular union is included in the structure definition.
	// Query the union member of the structure definition and verify
	// whether the definitions order of the found union member is correct or not.
	//
	// Expected Value:
	// 1. That the order of members of the found union is the definitions order.
	@Test
	public void testChild1_Normal_UnionSubMemberDefinitionOrder() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.byte_t("m3"),
				TypeBuilder.union("subDef",
						TypeBuilder.byte_t("s1"),
						TypeBuilder.short_t("s2"),
						TypeBuilder.int_t("s3"),
						TypeBuilder.long_t("s4")),
				TypeBuilder.byte_t("m4"),
				TypeBuilder.byte_t("m5"));

		DefUnion s = (DefUnion) t.child(3);
		Assert.assertEquals("subDef"	, s.name());
		Assert.assertEquals("s1"		, s.child(0).name());
		Assert.assertEquals("s2"		, s.child(1).name());
		Assert.assertEquals("s3"		, s.child(2).name());
		Assert.assertEquals("s4"		, s.child(3).name());
	}

	// testChild1_Normal_BitSubMemberDefinitionOrder
	//
	// Pattern:
	// -
	//
	// Condition:
	// - All member of the structure definition to be tested are not DefType.
	// - All member of the structure definition are not DefType.
	//
	// Description:
	// The bit structure is included in the structure definition.
	// Query the bit structure member of the structure definition and verify
	// whether the definitions order of the found bit structure member is correct or not.
	//
	// Expected Value:
	// 1. That the order of members of the found bit structure is the definitions order.
	@Test
	public void testChild1_Normal_BitSubMemberDefinitionOrder() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.byte_t("m3"),
				TypeBuilder.bit("subDef",
						TypeBuilder.byte_b("s1", 1),
						TypeBuilder.byte_b("s2", 2),
						TypeBuilder.byte_b("s3", 1),
						TypeBuilder.byte_b("s4", 4)),
				TypeBuilder.byte_t("m4"),
				TypeBuilder.byte_t("m5"));
		DefBit s = (DefBit) t.child(3);

		Assert.assertEquals("subDef"	, s.name());
		Assert.assertEquals("s1"		, s.child(0).name());
		Assert.assertEquals("s2"		, s.child(1).name());
		Assert.assertEquals("s3"		, s.child(2).name());
		Assert.assertEquals("s4"		, s.child(3).name());
	}

	// testChild1_Exception_IndexOutOfRange
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // The index value is out of the range of 0 - childCount()-1 in the structure definition.
    //
    // Expected Value:
    // 1. That the exception specified below occurs.
    //  - IndexOutOfBoundsException
	@Test
	public void testChild1_Exception_IndexOutOfRange() {
		Exception e = null;
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"));

		try {
			e = null;
			t.child(-1);
		} catch (Exception x) {
			e = x;
		} finally {
			Assert.assertTrue(e instanceof IndexOutOfBoundsException);
		}
		try {
			e = null;
			t.child(t.childCount());
		} catch (Exception x) {
			e = x;
		} finally {
			Assert.assertTrue(e instanceof IndexOutOfBoundsException);
		}
	}

	// testChild2_Normal_AllMembers
	//
	// Pattern:
	// -
	//
	// Condition:
	// - All member of the structure definition are not DefType.
	//
	// Description:
	// Regular members (byte, short, int, long, float, double) are defined
	// in the structure definition that is verified.
	// Query all the regular members and verify that members are included correctly.
	//
	// Expected Value:
	// 1. That members that are queried are correct.
	@Test
	public void testChild2_Normal_AllMembers() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.short_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.long_t("m4"),
				TypeBuilder.float_t("m5"),
				TypeBuilder.double_t("m6"));

		Assert.assertEquals(6, t.childCount());
		Assert.assertEquals("m1", t.child("m1").name());
		Assert.assertEquals("m2", t.child("m2").name());
		Assert.assertEquals("m3", t.child("m3").name());
		Assert.assertEquals("m4", t.child("m4").name());
		Assert.assertEquals("m5", t.child("m5").name());
		Assert.assertEquals("m6", t.child("m6").name());
	}

	// testChild2_Normal_ExcludedSubMembers
	//
	// Pattern: Structure/union/bit structure member are included
	// in the structure definition to be verified
	//
	// Condition:
	// All member of the structure definition to be tested are not DefType.
	// Structure/union/bit structure member are included in the structure
	// definition to be verified.
	//
	// Description:
	// The structure definition to be verified includes structure member.
	// Verify that it is not possible to query members.
	//
	// Expected Value:
	// That not able to query the member by the format of <struct member>.<member>.
	@Test
	public void testChild2_Normal_ExcludedSubMembers() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.struct("defStruct",
						TypeBuilder.int_t("s1"),
						TypeBuilder.int_t("s2")),
				TypeBuilder.short_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.union("defUnion",
						TypeBuilder.byte_t("u1"),
						TypeBuilder.byte_t("u2")),
				TypeBuilder.long_t("m4"),
				TypeBuilder.float_t("m5"),
				TypeBuilder.bit("defBit",
						TypeBuilder.long_b("b1", 22),
						TypeBuilder.long_b("b2", 42)),
				TypeBuilder.double_t("m6"));

		Exception e = null;

		try {
			e = null;
			t.child("defStruct.s1");
		} catch (Exception x) {
			e = x;
		} finally {
			Assert.assertTrue(e instanceof IllegalArgumentException);
		}

		try {
			e = null;
			t.child("defStruct.s2");
		} catch (Exception x) {
			e = x;
		} finally {
			Assert.assertTrue(e instanceof IllegalArgumentException);
		}

		try {
			e = null;
			t.child("defUnion.u1");
		} catch (Exception x) {
			e = x;
		} finally {
			Assert.assertTrue(e instanceof IllegalArgumentException);
		}

		try {
			e = null;
			t.child("defUnion.u2");
		} catch (Exception x) {
			e = x;
		} finally {
			Assert.assertTrue(e instanceof IllegalArgumentException);
		}

		try {
			e = null;
			t.child("defBit.b1");
		} catch (Exception x) {
			e = x;
		} finally {
			Assert.assertTrue(e instanceof IllegalArgumentException);
		}

		try {
			e = null;
			t.child("defBit.b2");
		} catch (Exception x) {
			e = x;
		} finally {
			Assert.assertTrue(e instanceof IllegalArgumentException);
		}
	}

	// testChild2_Normal_StructSubMember
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // The structure definition to be verified includes structure member.
    // Query the structure member by name, then query its members by name
    // and verify that all members are queried correctly.
    //
    // Expected Value:
    // 1. That structure member are correct.
	@Test
	public void testChild2_Normal_StructSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"),
				TypeBuilder.struct("def",
						TypeBuilder.byte_t("s1"),
						TypeBuilder.short_t("s2"),
						TypeBuilder.int_t("s3"),
						TypeBuilder.long_t("s4")),
				TypeBuilder.int_t("m2"));
		DefStruct d = (DefStruct) t.child("def");

		Assert.assertEquals("s1", d.child("s1").name());
		Assert.assertEquals("s2", d.child("s2").name());
		Assert.assertEquals("s3", d.child("s3").name());
		Assert.assertEquals("s4", d.child("s4").name());
	}

	// testChild2_Normal_UnionSubMember
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // The structure definition to be verified includes union member.
    // Query the union member by name, then query its members by name
    // and verify that all members are queried correctly.
    //
    // Expected Value:
    // 1. That the union member are correct.
	@Test
	public void testChild2_Normal_UnionSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"),
				TypeBuilder.union("def",
						TypeBuilder.byte_t("s1"),
						TypeBuilder.short_t("s2"),
						TypeBuilder.int_t("s3"),
						TypeBuilder.long_t("s4")),
				TypeBuilder.int_t("m2"));
		DefUnion d = (DefUnion) t.child("def");

		Assert.assertEquals("s1", d.child("s1").name());
		Assert.assertEquals("s2", d.child("s2").name());
		Assert.assertEquals("s3", d.child("s3").name());
		Assert.assertEquals("s4", d.child("s4").name());
	}

	// testChild2_Normal_BitSubMember
	//
	// Pattern:
	// -
	//
	// Condition:
	// -
	//
	// Description:
	// The structure definition to be verified includes bit member.
	// Query the bit structure member by name, then query its members by name
	// and verify that all members are queried correctly.
	//
	// Expected Value:
	// 1. That the bit structure member are correct.
	@Test
	public void testChild2_Normal_BitSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"),
				TypeBuilder.bit("def",
						TypeBuilder.int_b("s1",  2),
						TypeBuilder.int_b("s2",  8),
						TypeBuilder.int_b("s3", 10),
						TypeBuilder.int_b("s4", 12)),
				TypeBuilder.int_t("m2"));
		DefBit d = (DefBit) t.child("def");

		Assert.assertEquals("s1", d.child("s1").name());
		Assert.assertEquals("s2", d.child("s2").name());
		Assert.assertEquals("s3", d.child("s3").name());
		Assert.assertEquals("s4", d.child("s4").name());
	}

	// testChild2_Exception_NullName
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // Specify the name of member with null in child() method.
    //
    // Expected Value:
    // 1. That NullPointerException occurs.
	@Test
	public void testChild2_Exception_NullName() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"));

		try {
			t.child((String)null);
			Assert.fail();
		} catch (NullPointerException e) {
			return;
		}
	}

	// testChild2_Exception_NotFoundName
	//
	// Pattern:
	// -
	//
	// Condition:
	// -
	//
	// Description:
	// The name that cannot found is given in the child() method.
	//
	// Expected Value:
	// 1. That IllegalArgumentException occurs.
	@Test
	public void testChild2_Exception_NotFoundName() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"));

		try {
			t.child("not_found");
			Assert.fail();
		} catch (IllegalArgumentException e) {
			return;
		}
	}

	// testChildCount_Normal_NoDefType
	//
	// Pattern:
	// -
	//
	// Condition:
	// - All children of the specified structure/union/bit definition are not
	// DefType.
	//
	// Description:
	// Verify the number of the children of the definition specified as an input
	// parameter.
	// ( = returned from childCount() included Typedef)
	//
	// Expected Value:
	// 1. The value of return of childCount() is same as expected value.
	@Test
	public void testChildCount_Normal_NoDefType() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.short_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.long_t("m4"),
				TypeBuilder.float_t("m5"),
				TypeBuilder.double_t("m6"),
				TypeBuilder.cstr_t("m7", 8));
		Assert.assertEquals(7, t.childCount());
	}

	// testChildCount_Normal_ExcludeStructSubMember
	//
	// Pattern:
	// Structure/union/bit structure is included in the structure definition
	// specified as an input parameter.
	// Structure/union/bit structure is included in the structure member that
	// is specified as an input parameter.
	//
	// Condition:
	// -
	//
	// Description:
	// Verify the number of the children of the definition specified as an
	// input parameter.
	// ( = returned from childCount() included Typedef)
	//
	// Expected Value:
	// 1. The value of return of childCount() is same as expected value.
	@Test
	public void testChildCount_Normal_ExcludeStructSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.short_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.long_t("m4"),
				TypeBuilder.struct("def",
						TypeBuilder.int_a("s1", 3),
						TypeBuilder.float_a("s2", 3)),
				TypeBuilder.float_t("m5"),
				TypeBuilder.double_t("m6"),
				TypeBuilder.cstr_t("m7", 8));
		Assert.assertEquals(8, t.childCount());
	}

	// testChildCount_Normal_ExcludeUnionSubMember
	//
	// Pattern:
	// Structure/union/bit structure is included in the structure definition
	// specified as an input parameter.
	// Structure/union/bit structure is included in the union member that
	// is specified as an input parameter.
	//
	// Condition:
	// -
	//
	// Description:
	// Verify the number of the children of the definition specified as an
	// input parameter.
	// ( = returned from childCount() included Typedef)
	//
	// Expected Value:
	// 1. The value of return of childCount() is same as expected value.
	@Test
	public void testChildCount_Normal_ExcludeUnionSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.short_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.long_t("m4"),
				TypeBuilder.union("def",
						TypeBuilder.int_a("s1", 3),
						TypeBuilder.float_a("s2", 3)),
				TypeBuilder.float_t("m5"),
				TypeBuilder.double_t("m6"),
				TypeBuilder.cstr_t("m7", 8));
		Assert.assertEquals(8, t.childCount());
	}

	// testChildCount_Normal_ExcludeBitSubMember
	//
	// Pattern:
	// Structure/union/bit structure is included in the structure definition
	// specified as an input parameter.
	// Structure/union/bit structure is included in the bit member that
	// is specified as an input parameter.
	//
	// Condition:
	// -
	//
	// Description:
	// Verify the number of the children of the definition specified as an
	// input parameter.
	// ( = returned from childCount() included Typedef)
	//
	// Expected Value:
	// 1. The value of return of childCount() is same as expected value.
	@Test
	public void testChildCount_Normal_ExcludeBitSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.short_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.long_t("m4"),
				TypeBuilder.bit("def",
						TypeBuilder.byte_b("s1", 2),
						TypeBuilder.byte_b("s2", 6)),
				TypeBuilder.float_t("m5"),
				TypeBuilder.double_t("m6"),
				TypeBuilder.cstr_t("m7", 8));
		Assert.assertEquals(8, t.childCount());
	}

	// testMember1_Normal_DefinitionOrder
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // All members of this pattern are common data type.
    // Query all member of the structure definition and verify the definitions order
    // of all members .
    //
    // Expected Value:
    // 1. That the order of queried members is same as the definitions order .
    @Test
	public void testMember1_Normal_DefinitionOrder() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.cstr_t("m1", 10),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.double_t("m4"),
				TypeBuilder.short_a("m5", 5),
				TypeBuilder.float_a("m6", 3));

		Assert.assertEquals(6, t.memberCount());

		Assert.assertEquals("m1", t.member(0).name());
		Assert.assertEquals("m2", t.member(1).name());
		Assert.assertEquals("m3", t.member(2).name());
		Assert.assertEquals("m4", t.member(3).name());
		Assert.assertEquals("m5", t.member(4).name());
		Assert.assertEquals("m6", t.member(5).name());
	}

	// testMember1_Normal_IncludedStructSubMember
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // The structure definition included in the structure definition to be verified.
    // Query all member and verify the order of those members.
    //
    // Expected Value:
    // 1. That the order of queried members is same as the definitions order of
    // verified structure definition.
	@Test
	public void testMember1_Normal_IncludedStructSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.cstr_t("m1", 10),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.double_t("m4"),
				TypeBuilder.struct("def",
						TypeBuilder.byte_t("s1"),
						TypeBuilder.short_t("s2"),
						TypeBuilder.long_t("s3")),
				TypeBuilder.short_a("m5", 5),
				TypeBuilder.float_a("m6", 3));

		Assert.assertEquals(10, t.memberCount());

		Assert.assertEquals("m1",  t.member(0).name());
		Assert.assertEquals("m2",  t.member(1).name());
		Assert.assertEquals("m3",  t.member(2).name());
		Assert.assertEquals("m4",  t.member(3).name());
		Assert.assertEquals("def", t.member(4).name());
		Assert.assertEquals("s1",  t.member(5).name());
		Assert.assertEquals("s2",  t.member(6).name());
		Assert.assertEquals("s3",  t.member(7).name());
		Assert.assertEquals("m5",  t.member(8).name());
		Assert.assertEquals("m6",  t.member(9).name());
	}

	// testMember1_Normal_IncludedUnionSubMember
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // The union definition included in the structure definition to be verified.
    // Query all member and verify the order of those members.
    //
    // Expected Value:
    // 1. That the order of queried members is same as the definitions order of
    // verified structure definition.
	@Test
	public void testMember1_Normal_IncludedUnionSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.cstr_t("m1", 10),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.union("def",
						TypeBuilder.byte_t("s1"),
						TypeBuilder.short_t("s2"),
						TypeBuilder.long_t("s3")),
				TypeBuilder.int_t("m3"),
				TypeBuilder.double_t("m4"),
				TypeBuilder.short_a("m5", 5),
				TypeBuilder.float_a("m6", 3));

		Assert.assertEquals(10, t.memberCount());

		Assert.assertEquals("m1",  t.member(0).name());
		Assert.assertEquals("m2",  t.member(1).name());
		Assert.assertEquals("def", t.member(2).name());
		Assert.assertEquals("s1",  t.member(3).name());
		Assert.assertEquals("s2",  t.member(4).name());
		Assert.assertEquals("s3",  t.member(5).name());
		Assert.assertEquals("m3",  t.member(6).name());
		Assert.assertEquals("m4",  t.member(7).name());
		Assert.assertEquals("m5",  t.member(8).name());
		Assert.assertEquals("m6",  t.member(9).name());
	}

	// testMember1_Normal_IncludedBitSubMember
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // The bit structure included in the structure definition to be verified.
    // Query all member and verify the order of those members.
    //
    // Expected Value:
    // 1. That the order of queried members is same as the definitions order of
    // verified structure definition.
	@Test
	public void testMember1_Normal_IncludedBitSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.cstr_t("m1", 10),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.double_t("m4"),
				TypeBuilder.short_a("m5", 5),
				TypeBuilder.bit("def",
						TypeBuilder.short_b("s1", 4),
						TypeBuilder.short_b("s2", 5),
						TypeBuilder.short_b("s3", 7)),
				TypeBuilder.float_a("m6", 3));

		Assert.assertEquals(10, t.memberCount());

		Assert.assertEquals("m1",  t.member(0).name());
		Assert.assertEquals("m2",  t.member(1).name());
		Assert.assertEquals("m3",  t.member(2).name());
		Assert.assertEquals("m4",  t.member(3).name());
		Assert.assertEquals("m5",  t.member(4).name());
		Assert.assertEquals("def", t.member(5).name());
		Assert.assertEquals("s1",  t.member(6).name());
		Assert.assertEquals("s2",  t.member(7).name());
		Assert.assertEquals("s3",  t.member(8).name());
		Assert.assertEquals("m6",  t.member(9).name());
	}

	// testMember1_Normal_DeepLayer
    //
    // Pattern:
    // -
    //
    // Condition:
    // The structure definition includes any numbers of the union definition which
    // the numbers is undetermined.
    // The structure definition includes any numbers of the structure definition which
    // the numbers is undetermined.(At least, 2 layers of structure definition is included.)
    // The structure definition includes bit structure.The numbers of bit structure is
    // undetermined.
    //
    // Description:
    // The complex structure definition is given the input. The layer of this structure
    // definition is deep and includes other any structure/union/bit structure definition.
    // All definition includes common data types.
    // Verify the order of all members of this structure definition by querying them
    // by index.
    //
    // Expected Value:
    // 1. That the order of queried members is same as the definitions order of
    // verified structure definition.
	@Test
	public void testMember1_Normal_DeepLayer() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.struct("def1",
						TypeBuilder.int_t("s1"),
						TypeBuilder.int_t("s2"),
						TypeBuilder.struct("def11",
								TypeBuilder.byte_t("ss1"),
								TypeBuilder.byte_t("ss2")),
						TypeBuilder.int_t("s3")),
				TypeBuilder.byte_t("m1"),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.bit("def2",
						TypeBuilder.long_b("b1", 20),
						TypeBuilder.long_b("b2", 44)),
				TypeBuilder.union("def3",
						TypeBuilder.struct("def31",
								TypeBuilder.byte_a("ub1", 7),
								TypeBuilder.byte_a("ub2", 1)),
						TypeBuilder.struct("def32",
								TypeBuilder.long_t("us1"),
								TypeBuilder.float_t("us2"),
								TypeBuilder.int_t("us3")),
						TypeBuilder.byte_a("u1", 30)),
				TypeBuilder.int_t("m3"));

		Assert.assertEquals(22, t.memberCount());

		Assert.assertEquals("def1", t.member(0).name());
		Assert.assertEquals("s1",   t.member(1).name());
		Assert.assertEquals("s2",   t.member(2).name());
		Assert.assertEquals("def11",t.member(3).name());
		Assert.assertEquals("ss1",  t.member(4).name());
		Assert.assertEquals("ss2",  t.member(5).name());
		Assert.assertEquals("s3",   t.member(6).name());
		Assert.assertEquals("m1",   t.member(7).name());
		Assert.assertEquals("m2",   t.member(8).name());
		Assert.assertEquals("def2", t.member(9).name());
		Assert.assertEquals("b1",   t.member(10).name());
		Assert.assertEquals("b2",   t.member(11).name());
		Assert.assertEquals("def3", t.member(12).name());
		Assert.assertEquals("def31",t.member(13).name());
		Assert.assertEquals("ub1",  t.member(14).name());
		Assert.assertEquals("ub2",  t.member(15).name());
		Assert.assertEquals("def32",t.member(16).name());
		Assert.assertEquals("us1",  t.member(17).name());
		Assert.assertEquals("us2",  t.member(18).name());
		Assert.assertEquals("us3",  t.member(19).name());
		Assert.assertEquals("u1",   t.member(20).name());
		Assert.assertEquals("m3",   t.member(21).name());
	}

	// testMember1_Exception_IndexOutOfRange
	//
	// Pattern:
	// -
	//
	// Condition:
	// -
	//
	// Description:
	// The index value is out of the range of 0 - memberCount()-1 in the structure definition.
	//
	// Expected Value:
	// 1. That the exception specified below occurs.
	//  - IndexOutOfBoundsException
	@Test
	public void testMember1_Exception_IndexOutOfRange() {
		Exception e = null;
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"));

		try {
			e = null;
			t.member(-1);
		} catch (Exception x) {
			e = x;
		} finally {
			Assert.assertTrue(e instanceof IndexOutOfBoundsException);
		}
		try {
			e = null;
			t.member(t.memberCount());
		} catch (Exception x) {
			e = x;
		} finally {
			Assert.assertTrue(e instanceof IndexOutOfBoundsException);
		}
	}

	// testMember1_Exception_MemberTypeMismatch
	//
	// Pattern:
	// Type mismatch occurs between the expected type and found type.
	//
	// Condition:
	// -
	//
	// Description:
	// Cast the type of member.
	//
	// Expected Value:
	// 1. That the exception specified below occurs.
	//  - ClassCastException
	@Test
	public void testMember1_Exception_MemberTypeMismatch() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"));

		try {
			CStringType type = t.member(0);
			Assert.fail();
		} catch (ClassCastException e) {
			return;
		}
	}

	// testMember2_Normal_AllMembers
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // All members of this pattern are common data type.
    // The member is found by the name of parameter.
    //
    // Expected Value:
    // 1. That the found member are correct.
	@Test
	public void testMember2_Normal_AllMembers() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.cstr_t("m1", 10),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.double_t("m4"),
				TypeBuilder.short_a("m5", 5),
				TypeBuilder.float_a("m6", 3));

		Assert.assertEquals(6, t.memberCount());

		Assert.assertEquals("m1", t.member("m1").name());
		Assert.assertEquals("m2", t.member("m2").name());
		Assert.assertEquals("m3", t.member("m3").name());
		Assert.assertEquals("m4", t.member("m4").name());
		Assert.assertEquals("m5", t.member("m5").name());
		Assert.assertEquals("m6", t.member("m6").name());
	}

	// testMember2_Normal_StructSubMember
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // The member is found by the name of parameter.
    // The structure definition to be verified includes the structure definition.
    // All children include common data type.
    //
    // Expected Value:
    // 1. That the found member are correct.
	@Test
	public void testMember2_Normal_StructSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.struct("def1",
						TypeBuilder.int_t("m1_1"),
						TypeBuilder.struct("def1_1",
								TypeBuilder.byte_a("m1_1_1", 16),
								TypeBuilder.long_a("m1_1_2", 2),
								TypeBuilder.struct("def1_1_1",
										TypeBuilder.cstr_t("m1_1_1_1", 8)
										))
						));
		Assert.assertEquals("def1",		t.member("def1").name());
		Assert.assertEquals("m1_1",		t.member("def1.m1_1").name());
		Assert.assertEquals("def1_1",	t.member("def1.def1_1").name());
		Assert.assertEquals("m1_1_1",	t.member("def1.def1_1.m1_1_1").name());
		Assert.assertEquals("m1_1_2",	t.member("def1.def1_1.m1_1_2").name());
		Assert.assertEquals("def1_1_1",	t.member("def1.def1_1.def1_1_1").name());
		Assert.assertEquals("m1_1_1_1",	t.member("def1.def1_1.def1_1_1.m1_1_1_1").name());
	}

	// testMember2_Normal_UnionSubMember
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // The member is found by the name of parameter.
    // The structure definition to be verified includes the union definition.
    // All children include common data type.
    // Checks the structure definition member is taken precedence by dot.
    //
    // Expected Value:
    // 1. That the found member are correct.
	@Test
	public void testMember2_Normal_UnionSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.union("u1",
						TypeBuilder.byte_t("a"),
						TypeBuilder.short_t("b"),
						TypeBuilder.int_t("c")),
				TypeBuilder.struct("s1",
						TypeBuilder.union("u2",
								TypeBuilder.byte_a("a", 16),
								TypeBuilder.long_t("b"),
								TypeBuilder.double_t("c")),
						TypeBuilder.struct("s2",
								TypeBuilder.union("u3",
										TypeBuilder.byte_a("a", 20),
										TypeBuilder.struct("s3",
												TypeBuilder.float_t("a"),
												TypeBuilder.double_t("b")
												))
								))
				);

		Assert.assertEquals("u1",		t.member("u1").name());
		Assert.assertEquals("a",		t.member("u1.a").name());
		Assert.assertEquals("b",		t.member("u1.b").name());
		Assert.assertEquals("c",		t.member("u1.c").name());
		Assert.assertEquals("s1",		t.member("s1").name());
		Assert.assertEquals("u2",		t.member("s1.u2").name());
		Assert.assertEquals("a",		t.member("s1.u2.a").name());
		Assert.assertEquals("b",		t.member("s1.u2.b").name());
		Assert.assertEquals("c",		t.member("s1.u2.c").name());
		Assert.assertEquals("s2",		t.member("s1.s2").name());
		Assert.assertEquals("u3",		t.member("s1.s2.u3").name());
		Assert.assertEquals("a",		t.member("s1.s2.u3.a").name());
		Assert.assertEquals("s3",		t.member("s1.s2.u3.s3").name());
		Assert.assertEquals("a",		t.member("s1.s2.u3.s3.a").name());
		Assert.assertEquals("b",		t.member("s1.s2.u3.s3.b").name());
	}

	// testMember2_Normal_BitSubMember
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // The member is found by the name of parameter.
    // The structure definition to be verified includes the bit structure definition.
    // All children include common data type.
    // Checks the structure definition member is taken precedence by dot.
    //
    // Expected Value:
    // 1. That the found member are correct.
	@Test
	public void testMember2_Normal_BitSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.bit("b1",
						TypeBuilder.byte_b("a", 2),
						TypeBuilder.byte_b("b", 1),
						TypeBuilder.byte_b("c", 5)),
				TypeBuilder.struct("s1",
						TypeBuilder.bit("b2",
								TypeBuilder.short_b("a", 2),
								TypeBuilder.short_b("b", 3),
								TypeBuilder.short_b("c", 5),
								TypeBuilder.short_b("d", 6)),
						TypeBuilder.struct("s2",
								TypeBuilder.bit("b3",
										TypeBuilder.int_b("a", 4),
										TypeBuilder.int_b("b", 5),
										TypeBuilder.int_b("c", 6),
										TypeBuilder.int_b("d", 8),
										TypeBuilder.int_b("e", 9)
										))
								)
				);

		Assert.assertEquals("b1",		t.member("b1").name());
		Assert.assertEquals("a",		t.member("b1.a").name());
		Assert.assertEquals("b",		t.member("b1.b").name());
		Assert.assertEquals("c",		t.member("b1.c").name());
		Assert.assertEquals("s1",		t.member("s1").name());
		Assert.assertEquals("b2",		t.member("s1.b2").name());
		Assert.assertEquals("a",		t.member("s1.b2.a").name());
		Assert.assertEquals("b",		t.member("s1.b2.b").name());
		Assert.assertEquals("c",		t.member("s1.b2.c").name());
		Assert.assertEquals("d",		t.member("s1.b2.d").name());
		Assert.assertEquals("b3",		t.member("s1.s2.b3").name());
		Assert.assertEquals("a",		t.member("s1.s2.b3.a").name());
		Assert.assertEquals("b",		t.member("s1.s2.b3.b").name());
		Assert.assertEquals("c",		t.member("s1.s2.b3.c").name());
		Assert.assertEquals("d",		t.member("s1.s2.b3.d").name());
		Assert.assertEquals("e",		t.member("s1.s2.b3.e").name());
	}

	// testMember2_Exception_NullName
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // Specify the name of member with null in member() method.
    //
    // Expected Value:
    // 1. That NullPointerException occurs.

	@Test
	public void testMember2_Exception_NullName() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"));

		try {
			t.member((String)null);
			Assert.fail();
		} catch (NullPointerException e) {
			return;
		}
	}

	// testMember2_Exception_NotFoundName
    //
    // Pattern:
    // -
    //
    // Condition:
    // -
    //
    // Description:
    // The name that cannot found is given in the member() method.
    //
    // Expected Value:
    // 1. That IllegalArgumentException occurs.

	@Test
	public void testMember2_Exception_NotFoundName() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"));

		try {
			t.member("not_found");
			Assert.fail();
		} catch (IllegalArgumentException e) {
			return;
		}
	}

	// testMember2_Exception_MemberTypeMismatch
    //
    // Pattern:
    // Type mismatch occurs between the expected type and found type.
    //
    // Condition:
    // -
    //
    // Description:
    // The member is found by the name of parameter.
    // The found member is the common data member that differ from the expected member.
    //
    // Expected Value:
    // 1. That the exception specified below occurs.
    //  - ClassCastException
	@Test
	public void testMember2_Exception_MemberTypeMismatch() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"));

		try {
			DefBit bit = t.member("m1");
			Assert.fail();
		} catch (ClassCastException e) {
			return;
		}
	}

	// testMemberCount_Normal_NoDefType
	//
	// Pattern:
	// -
	//
	// Condition:
	// - All children of the specified structure/union/bit definition are not
	// DefType.
	//
	// Description:
	// Verify the number of members that its data is specified as an input
	// parameter.
	//
	// Expected Value:
	// 1. The value of return of memberCount() is same as expected value.
	@Test
	public void testMemberCount_Normal_NoDefType() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.short_t("m2"),
				TypeBuilder.int_t("m3"),
				TypeBuilder.long_t("m4"),
				TypeBuilder.float_t("m5"),
				TypeBuilder.double_t("m6"),
				TypeBuilder.byte_a("m7", 2),
				TypeBuilder.short_a("m8", 3),
				TypeBuilder.int_a("m9", 4),
				TypeBuilder.long_a("m10", 5),
				TypeBuilder.float_a("m11", 6),
				TypeBuilder.double_a("m12", 7),
				TypeBuilder.cstr_t("m13", 16));
		Assert.assertEquals(13, t.memberCount());
	}

	// testMemberCount_Normal_StructSubMember
	//
	// Pattern:
	// Structure is included in the structure definition specified as the input
	// parameter.
	// Structure is included in the structure member that is specified as the
	// input parameter.
	//
	// Condition:
	// -
	//
	// Description:
	// Verify the number of members that its data is specified as an input
	// parameter.
	//
	// Expected Value:
	// 1. The value of return of memberCount() is same as expected value.
	@Test
	public void testMemberCount_Normal_StructSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.struct("s1",
						TypeBuilder.int_t("m1"),
						TypeBuilder.int_t("m2"),
						TypeBuilder.int_t("m3")
						),
				TypeBuilder.byte_t("m3"),
				TypeBuilder.byte_t("m4"));
		Assert.assertEquals(8, t.memberCount());
	}

	// testMemberCount_Normal_UnionSubMember
	//
	// Pattern:
	// Union is included in the structure definition specified as the input
	// parameter.
	// Union is included in the structure member that is specified as the
	// input parameter.
	//
	// Condition:
	// -
	//
	// Description:
	// Verify the number of members that its data is specified as an input
	// parameter.
	//
	// Expected Value:
	// 1. The value of return of memberCount() is same as expected value.
	@Test
	public void testMemberCount_Normal_UnionSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.union("s1",
						TypeBuilder.int_t("m1"),
						TypeBuilder.int_t("m2"),
						TypeBuilder.int_t("m3")
						),
				TypeBuilder.byte_t("m3"),
				TypeBuilder.byte_t("m4"));
		Assert.assertEquals(8, t.memberCount());
	}

	// testMemberCount_Normal_BitSubMember
	//
	// Pattern:
	// Bit structure is included in the structure definition specified as the
	// input parameter.
	// Bit structure is included in the structure member that is specified as the
	// input parameter.
	//
	// Condition:
	// -
	//
	// Description:
	// Verify the number of members that its data is specified as an input
	// parameter.
	//
	// Expected Value:
	// 1. The value of return of memberCount() is same as expected value.
	@Test
	public void testMemberCount_Normal_BitSubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.byte_t("m1"),
				TypeBuilder.byte_t("m2"),
				TypeBuilder.bit("s1",
						TypeBuilder.int_b("m1",  4),
						TypeBuilder.int_b("m2",  5),
						TypeBuilder.int_b("m3", 11),
						TypeBuilder.int_b("m4", 12)
						),
				TypeBuilder.byte_t("m3"),
				TypeBuilder.byte_t("m4"));
		Assert.assertEquals(9, t.memberCount());
	}

	// testParent_Normal_TypedefParentIsNull
    //
    // Pattern:
    // The return value cannot be checked without null.
    //
    // Condition:
    // -
    //
    // Description:
    // The structure definition is given the input.
    // Query parent() method by typedef and verify the return value is null.
    //
    // Expected Value:
    // 1. That the return value of parent() method is null.
    @Test
	public void testParent_Normal_TypedefParentIsNull() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"));

		Assert.assertNull(t.parent());
	}


	// testParent_Normal_SubMemberParentIsTypedef
    //
    // Pattern:
    // Type of members is structure, union and bit structure.
    //
    // Condition:
    // -
    //
    // Description:
    // 3 Members of structure/union/bit structure type in the definition are
    // queried by parent() method and evaluates equality expression by assertSame().
    //
    // Expected Value:
    // 1. That all the result of the equality expressions are true.
    @Test
    public void testParent_Normal_SubMemberParentIsTypedef() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.struct("s",
						TypeBuilder.byte_t("m1")),
				TypeBuilder.union("u",
						TypeBuilder.byte_t("m1")),
				TypeBuilder.bit("b",
						TypeBuilder.byte_b("m1", 8)));

		Assert.assertSame(t, t.member("s").parent());
		Assert.assertSame(t, t.member("u").parent());
		Assert.assertSame(t, t.member("b").parent());
	}


    // testParent_Normal_DeepSubMembersParent
    //
    // Pattern:
    // Type of members is structure, union and bit structure.
    //
    // Condition:
    // -
    //
    // Description:
    // The children of 3 members are queried by parent() method and verify result of parent()
    // with assertSame() of result of queried by name.
    //
    // Expected Value:
    // 1. That all the result of the equality expressions are true.
    @Test
    public void testParent_Normal_DeepSubMembersParent() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.struct("s",
						TypeBuilder.byte_t("m1")),
				TypeBuilder.union("u",
						TypeBuilder.byte_t("m1")),
				TypeBuilder.bit("b",
						TypeBuilder.byte_b("m1", 8)));

		Member s = t.member("s");
		Member u = t.member("u");
		Member b = t.member("b");

    	Assert.assertSame(s, t.member("s.m1").parent());
		Assert.assertSame(u, t.member("u.m1").parent());
		Assert.assertSame(b, t.member("b.m1").parent());
    }

    // testName_Normal_SubMember
    //
    // Pattern:
    // Type of members is structure, union and bit structure.
    //
    // Condition:
    // -
    //
    // Description:
    // Query all members and verify the name of all members is equal to
    // assigned name when they are assigned.
    //
    // Expected Value:
    // 1. That the result is equal to expected value.
    @Test
    public void testName_Normal_SubMember() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"),
				TypeBuilder.float_t("m2"),
				TypeBuilder.struct("m3",
						TypeBuilder.byte_t("a")),
				TypeBuilder.union("m4",
						TypeBuilder.byte_t("a")),
				TypeBuilder.bit("m5",
						TypeBuilder.byte_b("a", 8)));

		Assert.assertEquals("m1", t.member("m1").name());
		Assert.assertEquals("m2", t.member("m2").name());
		Assert.assertEquals("m3", t.member("m3").name());
		Assert.assertEquals("m4", t.member("m4").name());
		Assert.assertEquals("m5", t.member("m5").name());
    }

    // testName_Normal_DeepSubMembersNameIsNotDotDecorated
    //
    // Pattern:
    // Type of members is structure, union and bit structure.
    //
    // Condition:
    // -
    //
    // Description:
    // Query the children of structure/union/bit structure members by name()
    // method. Verify the name of the children is equal to assigned name of
    // structure/union/bit structure member.
    //
    // Expected Value:
    // 1. That the result is equal to expected value.
    @Test
    public void testName_Normal_DeepSubMembersNameIsNotDotDecorated() {
		Typedef t = TypeBuilder.struct(
				TypeBuilder.int_t("m1"),
				TypeBuilder.float_t("m2"),
				TypeBuilder.struct("m3",
						TypeBuilder.byte_t("a")),
				TypeBuilder.union("m4",
						TypeBuilder.byte_t("b")),
				TypeBuilder.bit("m5",
						TypeBuilder.byte_b("c", 8)));

		Assert.assertEquals("a", t.member("m3.a").name());
		Assert.assertEquals("b", t.member("m4.b").name());
		Assert.assertEquals("c", t.member("m5.c").name());
    }
}
