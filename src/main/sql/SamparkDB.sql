-- The bundled database SamparkDB: the build turns this script into the asset with sqlite3.
-- Plain invented data: the names and numbers belong to no one.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

-- type: 1 e-Sampark centre, 2 Gram Sampark centre, 3 e-Sampark kiosk
CREATE TABLE SAMPARKS (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    type TEXT NOT NULL,
    location TEXT,
    contactName TEXT,
    contactNo TEXT,
    designation TEXT,
    latitude TEXT NOT NULL,
    longitude TEXT NOT NULL
);
INSERT INTO SAMPARKS (name, type, location, contactName, contactNo, designation, latitude, longitude) VALUES
    ('Sector 10', '1', 'Community Centre, Sector 10', 'Asha Verma', '+91-172-555-0110', 'Centre Manager', '30.7525', '76.7870'),
    ('Sector 17', '1', 'Market Block, Sector 17', 'Rohit Sharma', '+91-172-555-0117', 'Centre Manager', '30.7398', '76.7827'),
    ('Sector 35', '1', 'Shopping Complex, Sector 35', 'Meena Gill', '+91-172-555-0135', 'Centre Manager', '30.7230', '76.7600'),
    ('Village Maloya', '2', 'Panchayat Bhawan, Maloya', 'Karan Singh', '+91-172-555-0201', 'Operator', '30.7010', '76.7020'),
    ('Village Dhanas', '2', 'Community Hall, Dhanas', 'Pooja Rani', '+91-172-555-0202', 'Operator', '30.7690', '76.7550'),
    ('Manimajra', '3', 'Civil Dispensary, Manimajra', 'Vikas Kumar', '+91-172-555-0301', 'Kiosk Operator', '30.7180', '76.8350'),
    ('Sector 43', '3', 'Bus Stand, Sector 43', 'Neha Arora', '+91-172-555-0343', 'Kiosk Operator', '30.7190', '76.7480');

CREATE TABLE SERVICES (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    department TEXT,
    charges TEXT,
    timeline TEXT,
    documents TEXT
);
-- Documents are separated by a literal backslash-n.
INSERT INTO SERVICES (name, department, charges, timeline, documents) VALUES
    ('Residence Certificate', 'DC Office', 'Rs. 10', '7 working days', 'Application form\nProof of residence\nor\nVoter ID card\nTwo photographs'),
    ('Electricity Bill Payment', 'Electricity Department', 'NIL', 'Same day', 'No documents required'),
    ('Birth Certificate', 'Municipal Corporation', 'Rs. 20', '5 working days', 'Application form\nHospital discharge slip'),
    ('Arms Licence Renewal', 'DC Office', 'Rs. 100', '15 working days', 'Original licence\nMedical certificate\nTwo photographs');
