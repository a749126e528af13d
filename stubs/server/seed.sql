-- Seed data for the stand-in: an agent, its players, its games and banks
INSERT INTO xp_users (id, username, password, phone, invite_code, myboss, status) VALUES
  (1, 'agent', 'agent123', '0120000001', 'AGT001', '0', 'ACTIVE'),
  (2, 'player1', 'secret1', '0123456789', 'PLY002', '1', 'ACTIVE'),
  (3, 'blocked', 'secret3', '0129999999', 'PLY003', '1', 'BLOCKED');
ALTER TABLE xp_users ALTER COLUMN id RESTART WITH 10;
INSERT INTO xp_services VALUES
  (1, 'mega888', 'Mega888', 'https://example.com/mega888.apk', 'itms-services://?action=download-manifest', '', '', '', ''),
  (2, 'pussy888', 'Pussy888', '', 'winstar://https://example.com/pussy888', '', '', '', '');
INSERT INTO xp_banks (boss, bank_name, acc_name, acc_no, status, ingame, inwinstar, remark) VALUES
  ('1', 'Maybank', 'Agent One', '5140-1234-5678', 'ACTIVE', 'YES', 'YES', 'TOPUP'),
  ('1', 'CIMB', 'Agent One', '8001-2345-67', 'ACTIVE', 'YES', 'NO', 'TOPUP'),
  ('1', 'Public Bank', 'Agent One', '3190-0000-11', 'INACTIVE', 'YES', 'YES', 'TOPUP'),
  ('1', 'RHB', 'Agent One', '2120-4444-55', 'ACTIVE', 'YES', 'YES', 'WITHDRAW'),
  ('1', 'Hong Leong', 'Agent One', '1700-3333-22', 'ACTIVE', 'NO', 'YES', 'TOPUP');
